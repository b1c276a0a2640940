package com.pelnelix.ventures.devkit.web;

import com.just.agentweb.WebViewClient;

/**
 * The app's base WebViewClient for AgentWeb pages; the pages override what they handle.
 */
public class TmHttpsWebViewClient extends WebViewClient {
}
