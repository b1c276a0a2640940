/*
 * Stand-in for AgentWeb (com.just.agentweb), which is not served: the called members only, on a
 * plain android.webkit.WebView built in the given parent.
 */
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;

/** Adds the old openFileChooser forms that pages' file inputs reach on early WebViews. */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }
}
