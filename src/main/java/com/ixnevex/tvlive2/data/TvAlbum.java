package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A TV album and its items. */
public class TvAlbum {
    @SerializedName("title")
    public String title;
    @SerializedName("list")
    public List<VideoItem> list;
}
