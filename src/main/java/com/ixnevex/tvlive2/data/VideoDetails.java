/*
 * Gson model of the item details response. Unlike the other requests, its code and msg sit here
 * rather than in TvResp.
 */
package com.ixnevex.tvlive2.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** An item's details: its related programmes. */
public class VideoDetails {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public Details data;

    public static class Details {
        @SerializedName("video_id")
        public int videoId;
        @SerializedName("video_title")
        public String videoTitle;
        /**
         * Gson builds Details with its no-arg constructor, so a response without "about_data"
         * leaves this list empty rather than null.
         */
        @SerializedName("about_data")
        public List<AboutData> aboutData = new ArrayList<>();

        public static class AboutData {
            @SerializedName("video_id")
            public int videoId;
            @SerializedName("title")
            public String title;
            @SerializedName("thumbnail")
            public String thumbnail;
            @SerializedName("small_thumbs")
            public List<String> smallThumbs = new ArrayList<>();
            @SerializedName("create_time")
            public String createTime;
            @SerializedName("video_src")
            public String videoSrc;
            /**
             * Gson skips transient fields, so isChecked is only screen state; SuperTvActivity sets
             * it to mark the related programme being played.
             */
            public transient boolean isChecked;
        }
    }
}
