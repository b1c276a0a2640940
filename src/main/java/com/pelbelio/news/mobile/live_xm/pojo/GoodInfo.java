/*
 * A product shown with a video, filled by Gson; it is Serializable so that a VideoItem holding one
 * can still be put into an Intent.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodInfo implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("price")
    public String price;
    @SerializedName("img")
    public String img;
    @SerializedName("external_url")
    public String externalUrl;
}
