/*
 * A GSY standard player with its own layout that shows a cover image from setUrl and turns a tap
 * on the video area into play or pause. setUrl must come before startPlayLogic, as TikTokActivity
 * calls them.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Full-height player of the short-video rows: a cover until it plays, a tap on the picture
 * pauses or resumes.
 */
public class FcDyPlayer extends StandardGSYVideoPlayer {
    private ImageView mCover;

    public FcDyPlayer(Context context) {
        super(context);
    }

    public FcDyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FcDyPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCover = findViewById(R.id.image_dy_cover);
        // GSY flag set so a tap on the thumbnail starts play.
        mThumbPlay = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fc_layout_dy_player;
    }

    public void setUrl(String videoUrl, String coverUrl) {
        // Caches while playing, sends the referer header from PlayerHeaderUtil and gives no title.
        setUp(videoUrl, true, null, PlayerHeaderUtil.getHeader(), "");
        Glide.with(getContext()).load(coverUrl).into(mCover);
    }

    @Override
    public void onClick(View v) {
        // Taps on the picture toggle play and pause instead of GSY's default handling; other views
        // keep it.
        if (v == mTextureViewContainer) {
            clickStartIcon();
            return;
        }
        super.onClick(v);
    }
}
