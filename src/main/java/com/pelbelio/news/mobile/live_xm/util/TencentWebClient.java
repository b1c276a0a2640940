/*
 * Keeps the activity so that links which are not web links can start another app from it.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** Loads web links in the page and hands other schemes (tel:, weixin:, ...) to the system. */
public class TencentWebClient extends WebViewClient {

    private final Activity activity;

    public TencentWebClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
