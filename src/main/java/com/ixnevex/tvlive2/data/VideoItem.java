package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

/** A channel or an album's item; isChecked marks the one playing. */
public class VideoItem {
    @SerializedName("video_id")
    public int videoId;
    @SerializedName("video_title")
    public String videoTitle;
    @SerializedName("video_img")
    public String videoImg;
    @SerializedName("video_src")
    public String videoSrc;
    public transient boolean isChecked;
}
