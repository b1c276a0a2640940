package com.pelnelix.ventures.devkit.web;

import android.webkit.WebViewClient;

/**
 * The kit's base web client of the app's web pages.
 */
public class TmHttpsWebViewClient extends WebViewClient {
}
