package com.pelbelio.news.mobile.live_xm.player;

/**
 * What FcPlayer tells the screen that holds it.
 */
public interface OnPlayListener {
    void showLoginTips();

    void onPlayProgress(int second);

    void onPlaying();

    void onComplete();
}
