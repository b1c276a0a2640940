package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * What a star (favourite) keeps of the page.
 */
public class Star {
    @SerializedName("title")
    public String title;
    @SerializedName("img")
    public String img;
    @SerializedName("h5url")
    public String h5url;
}
