/*
 * Static share, collect, comment and like statistics that only write debug log lines. The mobile
 * and comment content parameters are accepted but never logged.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.util.Log;

/**
 * Statistics reporting, a host service: here it only logs.
 */
public class StatisticsManager {
    private static final String TAG = "Statistics";

    public static void shareInfo(String mobile, String partnerId, String title, int channelId, int type) {
        Log.d(TAG, "share " + partnerId + " " + title + " " + channelId + " " + type);
    }

    public static void collect(String mobile, String id, String title, int type, boolean collect) {
        Log.d(TAG, "collect " + id + " " + title + " " + type + " " + collect);
    }

    public static void commentAry(String mobile, String id, String title, String content, int type) {
        Log.d(TAG, "comment " + id + " " + title + " " + type);
    }

    public static void thumbsUp(String mobile, String id, String title, int like, int type) {
        Log.d(TAG, "thumbs up " + id + " " + title + " " + like + " " + type);
    }
}
