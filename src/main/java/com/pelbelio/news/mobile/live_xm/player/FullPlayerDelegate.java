/*
 * Adds the collect checkbox and cast button to the shared delegate, passing both taps and share to
 * FcPlayer.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.widget.CheckBox;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

/**
 * The full-screen player's extras: collect, cast and share in its top bar.
 */
public class FullPlayerDelegate extends BasePlayerDelegate {
    private CheckBox mStar;

    public FullPlayerDelegate(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, FcPlayer player) {
        // Must run first so mPlayer is set before the listeners below use it.
        super.init(context, player);
        mStar = player.findViewById(R.id.checkbox_star);
        mStar.setOnClickListener(v -> mPlayer.onStar(mStar));
        player.findViewById(R.id.image_dlna).setOnClickListener(v -> mPlayer.onDlna());
    }

    @Override
    public void setParam(VideoItem param) {
        super.setParam(param);
        // A null param leaves the checkbox as it was; a nonzero star_id shows it checked.
        if (param != null) {
            mStar.setChecked(param.getStar_id() != 0);
        }
    }

    @Override
    protected void onShare() {
        mPlayer.onShare();
    }
}
