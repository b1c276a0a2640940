/*
 * Shows a service section's "more" page as a web page. The shared list title bar sits above a
 * WebView added to content_ll, which loads the intent's "url" with JavaScript on. Back first walks
 * the WebView's history and leaves the screen only when there is none.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.tm_qing_news.R;

/**
 * "More" of a service section ("title", "url", "plate_id"): the page at url.
 */
public class TMNewsServiceMoreActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_list);
        TMNewsListMoreActivity.initTitleBar(this, getIntent().getStringExtra("title"));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.content_ll)).addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Each back press undoes one page of web history before the screen closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
