package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat mini program a page asks to open.
 */
public class WXAppResp {
    @SerializedName("userName")
    public String userName;
    @SerializedName("path")
    public String path;
    @SerializedName("type")
    public int type;
}
