/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: the callbacks a
 * player reports to the screen that holds it (url, then title and player).
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
