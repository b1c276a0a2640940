/*
 * Gson maps an album answer onto this class: the theme id, title and intro, plus its episodes as
 * VideoItem entries.
 */
package com.pelbelio.news.mobile.live_xm.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** An album (theme) and its episodes. */
public class AudioAlbum {
    @SerializedName("theme_id")
    public int themeId;
    @SerializedName("title")
    public String title;
    @SerializedName("intro")
    public String intro;
    @SerializedName("list")
    public List<VideoItem> list;
}
