package com.pelnelix.ventures.qrcode.utils;

import android.content.Context;

/** Pages a scanned page opens, through the news module's routes. */
public class NavigateUtils {

    public static void navigate2Pic(Context context, int id, int position) {
        com.pelnelix.ventures.tm_qing_news.common.NavigateUtils.navigate2Pic(context, id, 1, null);
    }

    public static void navigate2Video(Context context, int id) {
        com.pelnelix.ventures.tm_qing_news.common.NavigateUtils.navigate2Video(context, id);
    }
}
