/*
 * Holds a list of themes as Gson reads them; ThemeList is also the element type of a plate's
 * themeList.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Topics (themes) found by a search.
 */
public class ThemeResp {
    @SerializedName("list")
    public List<ThemeList> list;

    public static class ThemeList {
        @SerializedName("themeId")
        public int themeId;
        @SerializedName("themeName")
        public String themeName;
        @SerializedName("themeImg")
        public String themeImg;
        @SerializedName("desc")
        public String desc;
        @SerializedName("h5Url")
        public String h5Url;
        /**
         * Kept as the server's string, under its snake_case name.
         */
        @SerializedName("create_time")
        public String create_time;
    }
}
