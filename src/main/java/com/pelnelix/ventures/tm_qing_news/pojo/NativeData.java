package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A native page a web page asks to open: an H5 url (jumpType 2) or an Activity/Fragment by name.
 */
public class NativeData {
    @SerializedName("jumpType")
    public int jumpType;
    @SerializedName("h5Url")
    public String h5Url;
    @SerializedName("target")
    public String target;
    @SerializedName("androidArg")
    public List<Pa> androidArg;

    public static class Pa {
        @SerializedName("key")
        public String key;
        @SerializedName("value")
        public String value;
    }
}
