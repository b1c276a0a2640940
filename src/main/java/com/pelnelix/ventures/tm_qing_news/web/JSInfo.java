/*
 * Holds the details a page reports about itself. Gson fills each field from the JSON key named in
 * its annotation.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import com.google.gson.annotations.SerializedName;

/**
 * What a page reports of itself through the bridge (informationCallback, miracast).
 */
public class JSInfo {

    @SerializedName("informationId")
    public int informationId;

    @SerializedName("type")
    public int type;

    @SerializedName("starId")
    public int starId;

    @SerializedName("isReprint")
    public int isReprint;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("share_pic")
    public String share_pic;

    @SerializedName("description")
    public String description;

    /**
     * Copies all eight fields from info into this instance, so anyone holding this object sees the
     * new values. info must not be null.
     */
    public void update(JSInfo info) {
        informationId = info.informationId;
        type = info.type;
        starId = info.starId;
        isReprint = info.isReprint;
        title = info.title;
        url = info.url;
        share_pic = info.share_pic;
        description = info.description;
    }
}
