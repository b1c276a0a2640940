/*
 * Shows the report form in a WebView. onCreate wires the back control to finish and quits at once
 * when there is no load_url extra. Otherwise it appends the item's id, component and title to that
 * address as query parameters and loads it with JavaScript on.
 */
package com.ixnevex.fc.android.sdk.core.share

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.ixnevex.fc.android.sdk.core.R
import com.ixnevex.fc.android.sdk.core.base.BaseActivity

/** The report page: loads "load_url" for the reported item ("info_id", "component", "title"). */
class ReportH5Activity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fc_activity_report_h5)
        findViewById<TextView>(R.id.fc_report_back).setOnClickListener { finish() }
        val loadUrl = intent.getStringExtra("load_url")
        if (loadUrl.isNullOrEmpty()) {
            finish()
            return
        }
        // Missing extras become empty values, so all three parameters are always present; e.g.
        // with only info_id 7 given, info_id=7&component=&title= is appended.
        val url = Uri.parse(loadUrl).buildUpon()
            .appendQueryParameter("info_id", intent.getStringExtra("info_id") ?: "")
            .appendQueryParameter("component", intent.getStringExtra("component") ?: "")
            .appendQueryParameter("title", intent.getStringExtra("title") ?: "")
            .build().toString()
        val webView = findViewById<WebView>(R.id.fc_report_web)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }
}
