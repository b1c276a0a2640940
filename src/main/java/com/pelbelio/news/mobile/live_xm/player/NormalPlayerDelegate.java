package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;

/**
 * The small player's extras: share from its top bar.
 */
public class NormalPlayerDelegate extends BasePlayerDelegate {

    public NormalPlayerDelegate(Context context) {
        super(context);
    }

    @Override
    protected void onShare() {
        mPlayer.share();
    }
}
