/*
 * Holds a section header's fields as Gson reads them, all under the server's names. isMore and
 * jxRow are integers, the colour and jxWH arrive as strings, and plateId ties the header to its
 * plate.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The header of a plate's section in the news list.
 */
public class NewsTitle {
    @SerializedName("titleName")
    public String titleName;
    @SerializedName("backColor")
    public String backColor;
    @SerializedName("isMore")
    public int isMore;
    @SerializedName("headIcon")
    public String headIcon;
    @SerializedName("style")
    public String style;
    @SerializedName("moreAndroidUrl")
    public String moreAndroidUrl;
    @SerializedName("moreAndroidParam")
    public String moreAndroidParam;
    @SerializedName("plateId")
    public int plateId;
    @SerializedName("jxWH")
    public String jxWH;
    @SerializedName("jxRow")
    public int jxRow;
}
