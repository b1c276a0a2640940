package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.network.Api;

import io.reactivex.schedulers.Schedulers;

/** Reports user events (item taps, time on a detail page) to the server. */
public class GSEventManager {

    private static GSEventManager instance;

    public static synchronized GSEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new GSEventManager();
        }
        return instance;
    }

    public void itemClickEvent(int videoId, String title) {
        send("item_click", videoId, title);
    }

    /** finish: the page is closing (else it came to the front). */
    public void detailsStay(int id, String title, String url, boolean finish) {
        send(finish ? "details_leave" : "details_show", id, title);
    }

    private void send(String event, int id, String title) {
        Api.getInstance().service.event(event, id, title)
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                }, Throwable::printStackTrace);
    }
}
