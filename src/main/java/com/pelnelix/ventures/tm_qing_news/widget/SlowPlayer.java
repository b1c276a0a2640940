/*
 * Uses the shared player layout and keeps the source given to setParams. That source is shown as
 * the title, and setUp uses it whenever no title is passed.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.io.File;
import java.util.Map;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The slow-live plate's player: standard controls, the stream's source as its title.
 */
public class SlowPlayer extends StandardGSYVideoPlayer {
    private String mSource;

    public SlowPlayer(Context context) {
        super(context);
    }

    public SlowPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_qing_news_layout_player;
    }

    /**
     * Call this before setUp so the source can serve as the fallback title. liveModuleInfo must
     * not be null.
     */
    public void setParams(LiveModuleInfo liveModuleInfo) {
        mSource = liveModuleInfo.source;
        mTitleTextView.setText(mSource);
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // A null title falls back to the source, which stays null until setParams runs.
        return super.setUp(url, cacheWithPlay, cachePath, mapHeadData, title == null ? mSource : title);
    }

    /**
     * Uses the same full-screen back icon handling as NewsItemPlayer.
     */
    public void showBackIcon() {
        NewsItemPlayer.showBackIcon(this);
    }
}
