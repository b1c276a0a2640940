package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One content item of a plate (article, video, live, link...), as the server sends it.
 */
public class Information {
    @SerializedName("informationId")
    public int informationId;
    @SerializedName("informationTitle")
    public String informationTitle;
    /** Display style of the row ("left_img_show", "news_service16", ...). */
    @SerializedName("style")
    public String style;
    /** The module the item belongs to ("fcinformation", "fslive", "fcinformation_theme", ...). */
    @SerializedName("moduleName")
    public String moduleName;
    /** Content type of the item, read by NavigateUtils (1 article, 2 atlas, 4 video, 5 link, 6 live, ...). */
    @SerializedName("type")
    public int type;
    @SerializedName("resource")
    public String resource;
    @SerializedName("time")
    public String time;
    @SerializedName("className")
    public String className;
    /** Comma-separated image URLs. */
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("informationImg")
    public String informationImg;
    @SerializedName("h5url")
    public String h5url;
    @SerializedName("scanNumFront")
    public int scanNumFront;
    @SerializedName("thumbsUpNumFront")
    public int thumbsUpNumFront;
    @SerializedName("payType")
    public int payType;
    @SerializedName("top")
    public int top;
    @SerializedName("tagWords")
    public String tagWords;
    @SerializedName("themeColor")
    public String themeColor;
    @SerializedName("audioUrl")
    public String audioUrl;
    /** The video a video row plays. */
    @SerializedName("videoUrl")
    public String videoUrl;
    @SerializedName("isAdv")
    public int isAdv;
    @SerializedName("advertisResps")
    public List<AdvertisResp> advertisResps;
    @SerializedName("moduleInfo")
    public LiveModuleInfo moduleInfo;
    @SerializedName("informationExtend")
    public InformationExtend informationExtend;

    public static class InformationExtend {
        @SerializedName("row")
        public int row;
        @SerializedName("widthHeight")
        public float widthHeight;
    }
}
