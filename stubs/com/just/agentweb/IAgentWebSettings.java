/*
 * Stand-in for AgentWeb (com.just.agentweb), which is not served: the called members only, on a
 * plain android.webkit.WebView built in the given parent.
 */
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
