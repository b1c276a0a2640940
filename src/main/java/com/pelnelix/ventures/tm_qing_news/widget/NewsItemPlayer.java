package com.pelnelix.ventures.tm_qing_news.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelnelix.ventures.tm_qing_news.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The news player (article pages, video rows): standard controls, a close button, and the back
 * icon shown only in full screen.
 */
public class NewsItemPlayer extends StandardGSYVideoPlayer {

    public NewsItemPlayer(Context context) {
        super(context);
    }

    public NewsItemPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsItemPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_qing_news_layout_player;
    }

    public View getImvClose() {
        View close = findViewById(R.id.imv_close);
        close.setVisibility(VISIBLE);
        return close;
    }

    public void showBackIcon() {
        showBackIcon(this);
    }

    /** Shows the back icon on the full-screen copy, if one is up, and hides it on the small player. */
    static void showBackIcon(StandardGSYVideoPlayer small) {
        Activity activity = CommonUtil.scanForActivity(small.getContext());
        View full = activity == null ? null : activity.findViewById(FULLSCREEN_ID);
        if (full != null) {
            full.findViewById(R.id.back).setVisibility(VISIBLE);
        }
        small.findViewById(R.id.back).setVisibility(GONE);
    }
}
