package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Intent;

import com.pelbelio.news.mobile.live_xm.pojo.LiveH5Info;

/** Shares a live page through the system's share sheet. */
public class ShareUtil {

    /** The share channels need no set-up with the system sheet. */
    public static void initSaasApi() {
    }

    public static void shareH5Live(Activity activity, LiveH5Info info, String url) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, info.title);
        send.putExtra(Intent.EXTRA_TEXT, (info.title == null ? "" : info.title + " ") + url);
        activity.startActivity(Intent.createChooser(send, info.title));
    }
}
