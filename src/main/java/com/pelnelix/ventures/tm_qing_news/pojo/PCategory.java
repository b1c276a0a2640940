package com.pelnelix.ventures.tm_qing_news.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A plate's channels: all of them, and the ids of "my" channels in the order kept for the user.
 */
public class PCategory {
    @SerializedName("list")
    public List<Category> list;
    @SerializedName("myIds")
    public List<Integer> myIds;

    public static class Category {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
    }
}
