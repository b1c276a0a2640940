/*
 * Holds a list of menu entries as Gson reads them, each with a title and an integer type.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuResp {
    @SerializedName("list")
    public List<MenuData> list;

    public static class MenuData {
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public int type;
    }
}
