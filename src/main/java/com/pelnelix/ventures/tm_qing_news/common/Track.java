/*
 * Static tracking hooks for item shows, detail entry and exit, collect, uncollect and share, each
 * writing one debug line under the "Track" tag.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.util.Log;

/**
 * Usage tracking, a host service: here it only logs.
 */
public class Track {
    private static final String TAG = "Track";

    public static void showItem(int id) {
        Log.d(TAG, "show item " + id);
    }

    /**
     * showDetail and disDetail take the same uuid, so the start and end lines of one detail visit
     * can be paired in the log.
     */
    public static void showDetail(int id, String uuid) {
        Log.d(TAG, "show detail " + id + " " + uuid);
    }

    public static void disDetail(int id, String uuid) {
        Log.d(TAG, "leave detail " + id + " " + uuid);
    }

    public static void collect(int id) {
        Log.d(TAG, "collect " + id);
    }

    public static void disCollect(int id) {
        Log.d(TAG, "uncollect " + id);
    }

    public static void share(int id) {
        Log.d(TAG, "share " + id);
    }
}
