package com.ixnevex.matrixnum.bean;

import com.google.gson.annotations.SerializedName;

/** A service an account offers: a page by class name or a web address. */
public class SuggestServiceBean {
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("url")
    public String url;
    @SerializedName("androidAddress")
    public String androidAddress;
    @SerializedName("androidParams")
    public String androidParams;
}
