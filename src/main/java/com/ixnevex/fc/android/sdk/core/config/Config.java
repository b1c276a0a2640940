package com.ixnevex.fc.android.sdk.core.config;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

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

    /** Whether the url is on the app's own server: its host is the base URL's host. */
    public boolean isOwnUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(getBaseUrl()).getHost());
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
