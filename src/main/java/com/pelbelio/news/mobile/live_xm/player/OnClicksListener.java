package com.pelbelio.news.mobile.live_xm.player;

import android.widget.CheckBox;

/**
 * Taps on the full-screen player's collect and cast buttons, handled by the screen.
 */
public interface OnClicksListener {
    void onStar(CheckBox star);

    void onDlna();
}
