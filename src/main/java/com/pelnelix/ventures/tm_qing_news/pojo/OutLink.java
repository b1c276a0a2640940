package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An external link a page opens, as its script sends it.
 */
public class OutLink {
    @SerializedName("informationId")
    public int informationId;
    @SerializedName("appId")
    public String appId;
    @SerializedName("url")
    public String url;
}
