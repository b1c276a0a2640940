/*
 * Converts between objects and JSON through one shared Gson instance, which can be reused across
 * threads.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    /** Null for text that isn't that JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
