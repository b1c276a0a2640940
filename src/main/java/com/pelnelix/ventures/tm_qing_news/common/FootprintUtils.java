/*
 * Keeps footprints as JSON objects in one SharedPreferences string, newest first. Both public
 * methods build an object and hand it to add. add prepends the object to the stored array and
 * trims the result to MAX entries. News footprints carry the item's type, title and summary, plus
 * its picture and H5 link when a Star is given. External-link footprints carry an app id and a
 * URL.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;

/**
 * The user's footprints (pages seen), kept on the device, newest first.
 */
public class FootprintUtils {
    /**
     * Cap on stored entries; past it, the oldest are dropped.
     */
    private static final int MAX = 100;

    public static void addNewsFootprint(Star star, int type, Context context, int informationId, String title, String desc) {
        JsonObject item = new JsonObject();
        item.addProperty("informationId", informationId);
        item.addProperty("type", type);
        item.addProperty("title", title);
        item.addProperty("desc", desc);
        if (star != null) {
            item.addProperty("img", star.img);
            item.addProperty("h5url", star.h5url);
        }
        add(context, item);
    }

    public static void addExtUrlFootprint(Context context, int informationId, String appId, String url) {
        JsonObject item = new JsonObject();
        item.addProperty("informationId", informationId);
        item.addProperty("appId", appId);
        item.addProperty("url", url);
        add(context, item);
    }

    private static void add(Context context, JsonObject item) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("tm_qing_news_footprint", Context.MODE_PRIVATE);
        // The "[]" default lets the first call parse an empty array.
        JsonArray old = JsonParser.parseString(sp.getString("list", "[]")).getAsJsonArray();
        JsonArray list = new JsonArray();
        list.add(item);
        // Copies old entries after the new one until the list holds MAX. For example, with 100
        // stored, the new item plus the first 99 old ones are kept and the oldest is dropped.
        for (int i = 0; i < old.size() && list.size() < MAX; i++) {
            list.add(old.get(i));
        }
        sp.edit().putString("list", list.toString()).apply();
    }
}
