/*
 * Stand-in for AgentWeb (com.just.agentweb), which is not served: the called members only, on a
 * plain android.webkit.WebView built in the given parent.
 */
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "agentweb-cache";
    }

    public static String getExternalCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath() + File.separator + "agentweb-cache";
    }
}
