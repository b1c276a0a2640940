/*
 * Gson model of one album entry, with snake-case JSON keys mapped onto camel-case fields.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

/** A TV album (theme). */
public class VideoAblum {
    @SerializedName("theme_id")
    public int themeId;
    @SerializedName("video_title")
    public String videoTitle;
    @SerializedName("thumbnail")
    public String thumbnail;
}
