package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An audio column: a banner, album cards and a list of tracks. */
public class AudioPage {
    @SerializedName("title")
    public String title;
    @SerializedName("banner")
    public List<VideoItem> banner;
    @SerializedName("album")
    public List<VideoItem> album;
    @SerializedName("list")
    public List<VideoItem> list;
}
