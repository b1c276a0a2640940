package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The TV and radio page: live channels, albums and shows with their programmes. */
public class TvHome {
    @SerializedName("channels")
    public List<VideoItem> channels;
    @SerializedName("albums")
    public List<VideoAblum> albums;
    @SerializedName("shows")
    public List<Show> shows;

    public static class Show {
        @SerializedName("title")
        public ShowTitle title;
        @SerializedName("list")
        public List<InformationResp> list;
    }
}
