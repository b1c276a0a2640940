/*
 * Finds FcPlayer's extra views once in init, then shows or hides them as the player calls in:
 * loading, pause ad, watermark, list-mode info and title. init must come before any other method,
 * since every view field is null until then and the show and hide methods use them directly.
 * Subclasses supply only the share action, reaching the player through mPlayer.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

/**
 * The parts of FcPlayer's screen that GSY's controls lack: its own loading view, the pause ad,
 * the watermark, the list-mode time and count, and the title. Normal and full screen differ only
 * in their buttons.
 */
public abstract class BasePlayerDelegate {
    protected Context mContext;
    protected FcPlayer mPlayer;
    protected VideoItem mParam;
    private View mLoading;
    private View mPauseAdLayout;
    private ImageView mPauseAd;
    private ImageView mWaterAd;
    private View mListInfo;
    private TextView mTime;
    private TextView mCount;
    private View mTitle;
    private View mShare;

    public BasePlayerDelegate(Context context) {
        mContext = context;
    }

    public void init(Context context, FcPlayer player) {
        mPlayer = player;
        mLoading = player.findViewById(R.id.custom_loading);
        mPauseAdLayout = player.findViewById(R.id.layout_pause_ad);
        mPauseAd = player.findViewById(R.id.image_pause_ad);
        mWaterAd = player.findViewById(R.id.image_water);
        mListInfo = player.findViewById(R.id.linear_bottom_view);
        mTime = player.findViewById(R.id.text_time);
        mCount = player.findViewById(R.id.text_count);
        mTitle = player.findViewById(R.id.title);
        mShare = player.findViewById(R.id.image_share);
        // The close button on the pause ad only hides it; showPauseAd brings it back.
        player.findViewById(R.id.image_close_ad).setOnClickListener(v -> hidePauseAD());
        mShare.setOnClickListener(v -> onShare());
    }

    protected abstract void onShare();

    public void setParam(VideoItem param) {
        mParam = param;
    }

    /**
     * Only changeUiToPreparingShow hides it again, so list mode shows time and count until a video
     * starts preparing.
     */
    public void enableListMode() {
        mListInfo.setVisibility(View.VISIBLE);
    }

    public void enableTitle(boolean isShow) {
        mTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setTimeAndCount(String time, String count) {
        mTime.setText(time);
        mCount.setText(count);
    }

    public void showCustomLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideCustomLoading() {
        mLoading.setVisibility(View.GONE);
    }

    public void changeUiToNormal() {
        hidePauseAD();
    }

    /**
     * Preparing clears both the pause ad and the list info, so the video area is free once loading
     * begins.
     */
    public void changeUiToPreparingShow() {
        hidePauseAD();
        mListInfo.setVisibility(View.GONE);
    }

    public void showPauseAd(String path, String externalId) {
        // The layout is shown before Glide finishes loading, so the ad area may be empty for a
        // moment.
        mPauseAdLayout.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(path).into(mPauseAd);
    }

    public void hidePauseAD() {
        mPauseAdLayout.setVisibility(View.GONE);
    }

    public void showWaterAd(String path, String externalId) {
        // An empty path leaves the watermark as it was, so one already shown stays.
        if (!TextUtils.isEmpty(path)) {
            mWaterAd.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(path).into(mWaterAd);
        }
    }

    /**
     * Only the pause ad is cleared; the watermark and other views keep their state.
     */
    public void release() {
        hidePauseAD();
    }
}
