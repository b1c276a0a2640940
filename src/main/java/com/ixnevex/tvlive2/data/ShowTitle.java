package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

/** A show's header; id is its album (theme) id. */
public class ShowTitle {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
}
