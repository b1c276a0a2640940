/*
 * Returns this module's drawable ids for the player's pause and play icons.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import com.pelbelio.news.mobile.live_xm.R;

/** The player's icons. */
public class HostDrawable {

    public static int getPauseIcon() {
        return R.drawable.live_xm_pause;
    }

    public static int getPlayIcon() {
        return R.drawable.live_xm_play;
    }
}
