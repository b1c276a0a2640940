/*
 * Holds one hot comment as Gson reads it, together with the title, link and thumbnail of the item
 * it was made on; replies nest as further HotComment objects in children.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A comment in the "hot discussion" list, with the item it was made on.
 */
public class HotComment {
    @SerializedName("commentId")
    public int commentId;
    /** 1 article, 2 atlas. */
    @SerializedName("type")
    public int type;
    /**
     * This is a long here, and the activity casts it to int when it opens the item.
     */
    @SerializedName("informationId")
    public long informationId;
    @SerializedName("informationTitle")
    public String informationTitle;
    @SerializedName("h5Url")
    public String h5Url;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("memberNickname")
    public String memberNickname;
    @SerializedName("commentContent")
    public String commentContent;
    @SerializedName("likeCount")
    public int likeCount;
    /**
     * After a like, likeId and likeCount are overwritten with the values from the like response.
     */
    @SerializedName("likeId")
    public long likeId;
    @SerializedName("children")
    public List<HotComment> children;
}
