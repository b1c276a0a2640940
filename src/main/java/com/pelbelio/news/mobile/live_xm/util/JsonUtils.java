/*
 * One shared Gson instance turns JSON text into an object of the given class.
 */
package com.pelbelio.news.mobile.live_xm.util;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
