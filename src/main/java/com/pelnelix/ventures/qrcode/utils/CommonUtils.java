/*
 * Small Android helpers for the scan module: pixel conversion, status bar height, Base64 encoding
 * of request content, and device and app identity. They also build a file URI from a path.
 */
package com.pelnelix.ventures.qrcode.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.pelnelix.ventures.tm_qing_news.common.DeviceIdUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class CommonUtils {

    /**
     * Adds 0.5 before the cast to round; 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // When the system has no status_bar_height resource, the result is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The content as the server takes it; its key is not in this project, so it goes Base64-encoded. */
    public static String encrypt(String content) {
        // NO_WRAP keeps the output on one line, so it fits in a single form field.
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getDeviceId() {
        return DeviceIdUtils.getDeviceId();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel falls back to the package name when the app has no label.
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty string, never null.
            return "";
        }
    }

    public static Uri getMediaUriFromPath(Context context, String path) {
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }
}
