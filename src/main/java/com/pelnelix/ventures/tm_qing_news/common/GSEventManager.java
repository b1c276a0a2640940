/*
 * A lazily created singleton whose collect, like and comment events only write debug log lines.
 * The context passed to getInstance is not used, and the url parameters are never logged.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.util.Log;

/**
 * Event reporting, a host service: here it only logs.
 */
public class GSEventManager {
    private static final String TAG = "GSEvent";
    private static GSEventManager instance;

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized GSEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new GSEventManager();
        }
        return instance;
    }

    public void collectionEvent(int id, String title, String url, boolean collect) {
        Log.d(TAG, "collection " + id + " " + title + " " + collect);
    }

    public void like(int id, String title, String url) {
        Log.d(TAG, "like " + id + " " + title);
    }

    public void addCommentEvent(int id, String title, String url) {
        Log.d(TAG, "comment " + id + " " + title);
    }
}
