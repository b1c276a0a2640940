/*
 * Stand-in for AgentWeb (com.just.agentweb), which is not served: the called members only, on a
 * plain android.webkit.WebView built in the given parent.
 */
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
