package com.ixnevex.fc.android.sdk.core.config;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The app's settings. The server's address is the one setting "fc.base_url" (a system property),
 * so that a run points the app at the server it is given.
 */
public class Config {

    private static final Config INSTANCE = new Config();

    public static Config getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return System.getProperty("fc.base_url", "http://localhost:8080/");
    }

    public int getThemeColor() {
        return Color.parseColor("#bd2524");
    }

    public int getTitleTextColor() {
        return Color.WHITE;
    }

    public int getTitleBarColor() {
        return getThemeColor();
    }

    public Bitmap getTitleBarBgBitmap() {
        return null;
    }
}
