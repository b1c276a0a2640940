/*
 * Gson fills these fields from the JSON a live page passes to the app, and ShareUtil takes the
 * title, thumbnail and newsId from them to build the shared page.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

/** What the live page tells the app (tmObj.livenewsCallback / miracast). */
public class LiveH5Info {
    @SerializedName("hideShare")
    public int hideShare;
    @SerializedName("url")
    public String url;
    @SerializedName("isReprint")
    public int isReprint;
    @SerializedName("newsId")
    public int newsId;
    @SerializedName("title")
    public String title;
    @SerializedName("thumbnail")
    public String thumbnail;
}
