/*
 * Gson target for a user name, a path and an integer type read from a server answer.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

public class WXAppResp {
    @SerializedName("userName")
    public String userName;
    @SerializedName("path")
    public String path;
    @SerializedName("type")
    public int type;
}
