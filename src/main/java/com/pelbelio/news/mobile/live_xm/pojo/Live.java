/*
 * Gson target for a live entry: its page URL and numeric id.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class Live {
    @SerializedName("h5Url")
    public String h5Url;
    @SerializedName("liveId")
    public int liveId;
}
