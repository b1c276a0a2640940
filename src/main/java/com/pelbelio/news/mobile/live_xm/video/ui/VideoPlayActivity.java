/*
 * Builds one video's page: onCreate wires the player and the like, collect and share controls,
 * then asks the server for the video's detail and hands a 200 reply to show, which fills the
 * player and the texts. The item field is shared by every click handler and is replaced by the
 * server's copy in show, so later likes and collects read the state the server last sent. Pause,
 * resume and back go to GSYVideoManager, and onDestroy drops the pending request before it
 * releases the player.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.player.FcPlayer;
import com.pelbelio.news.mobile.live_xm.player.OnClicksListener;
import com.pelbelio.news.mobile.live_xm.player.OnPlayListener;
import com.pelbelio.news.mobile.live_xm.player.model.SwitchVideoModel;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A video's page ("video_id", "detail" while it loads): FcPlayer with its qualities, pause ad and
 * watermark, then title, plays, like, collect and share.
 */
public class VideoPlayActivity extends AppCompatActivity implements OnPlayListener, OnClicksListener {

    /**
     * Holds the detail request, so onDestroy can drop it and a late reply never reaches show after
     * the views are gone.
     */
    private final Disposables disposables = new Disposables();
    private FcPlayer player;
    private ImageView cover;
    private TextView tvTitle;
    private TextView tvInfo;
    private TextView tvLikeNum;
    private CheckBox cbLike;
    private CheckBox cbStar;
    /**
     * Null until the intent or the server supplies a video; show replaces it with the server's
     * copy.
     */
    private VideoItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_video_play);
        // Runs before anything else so the module's static helpers already hold the application
        // context.
        VideoUtils.initModule(this);
        player = findViewById(R.id.fc_player);
        tvTitle = findViewById(R.id.tv_video_title);
        tvInfo = findViewById(R.id.tv_video_info);
        tvLikeNum = findViewById(R.id.tv_like_num);
        cbLike = findViewById(R.id.cb_like);
        cbStar = findViewById(R.id.cb_star);
        // The thumbnail view is made here and handed to the player, and show loads the cover into
        // it once the detail arrives.
        cover = new ImageView(this);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        player.setThumbImageView(cover);
        player.setListMode(false);
        player.setOnPlayListener(this);
        player.setOnClicksListener(this);
        // Turning the device goes full screen when the module's config allows it.
        player.setOrientation(this, false, full -> {
        });
        // The item is read at click time, so after show this is the server's copy; a like_id of 0
        // means not liked yet, so the request asks for a like.
        cbLike.setOnClickListener(v -> new VideoPlayRequest(this, item)
                .videoPraiseRequest(item.getLike_id() == 0, cbLike, tvLikeNum, "视频"));
        cbStar.setOnClickListener(v -> onStar(cbStar));
        findViewById(R.id.iv_share).setOnClickListener(v -> VideoUtils.hookShare(this, item, "视频"));

        item = (VideoItem) getIntent().getSerializableExtra("detail");
        // The "video_id" extra wins; with no such extra the id of the "detail" item is used, for
        // example 42, and 0 when neither is given.
        int videoId = getIntent().getIntExtra("video_id", item == null ? 0 : item.getVideo_id());
        // The title from the passed item shows at once, so the page is not blank while the request
        // is in flight.
        if (item != null) {
            tvTitle.setText(item.getVideo_title());
        }
        // The request runs on the io scheduler and its result comes back on the main thread, where
        // touching the views is allowed.
        disposables.add(Api.getInstance().service.getVideoDetail(videoId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Only code 200 with data fills the page; any other reply shows the server's
                    // msg, and a network error shows the generic failure text.
                    if (resp.code == 200 && resp.data != null) {
                        show(resp.data);
                    } else {
                        ToastUtil.showToast(resp.msg);
                    }
                }, e -> ToastUtil.showToast(getString(R.string.live_xm_request_failed))));
    }

    private void show(VideoItem video) {
        item = video;
        List<SwitchVideoModel> sources = new ArrayList<>();
        // Each named URL becomes one quality choice; a null list is skipped.
        if (video.video_urls != null) {
            for (VideoItem.VideoUrl url : video.video_urls) {
                sources.add(new SwitchVideoModel(url.name, url.url));
            }
        }
        // With no video_urls, null or empty, the single video_src becomes the only source, with no
        // name.
        if (sources.isEmpty()) {
            sources.add(new SwitchVideoModel(null, video.getVideo_src()));
        }
        player.setParam(video);
        player.setUp(sources, true, video.getVideo_title());
        player.setPauseAd(video.pause_ad_img, video.pause_ad_id);
        player.setWaterPath(video.water_img, null);
        Glide.with(this).load(video.getVideo_img()).into(cover);
        tvTitle.setText(video.getVideo_title());
        // The count shown is default_scan_num plus scan_num; for example 100 and 23 show as 123.
        tvInfo.setText(getString(R.string.higgess_news_video_play_num, video.getDefault_scan_num() + video.getScan_num()));
        tvLikeNum.setText(String.valueOf(video.thumbsUpNumFront));
        // A non-zero like_id or star_id means the user has already liked or collected, so the box
        // starts checked.
        cbLike.setChecked(video.getLike_id() != 0);
        cbStar.setChecked(video.getStar_id() != 0);
    }

    @Override
    public void showLoginTips() {
        ToastUtil.showToast(getString(R.string.biz_lieve_xm_live_login_first));
        // The login page is found by an action built from the package name, so it resolves in
        // whichever app hosts this module.
        startActivity(new Intent(getPackageName() + ".usercenter.login"));
    }

    // Progress and completion go to the server from FcPlayer itself.
    @Override
    public void onPlayProgress(int second) {
    }

    @Override
    public void onPlaying() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onStar(CheckBox star) {
        // Does nothing until an item exists; passing whether star_id is non-zero lets the request
        // toggle the collect state.
        if (item != null) {
            new VideoPlayRequest(this, item).starVideo(item.getStar_id() != 0, star, item, "视频");
        }
    }

    @Override
    public void onDlna() {
        Intent intent = new Intent();
        // The screen is named by class name, so this module needs no compile-time link to it;
        // video_src goes along, or null while no item exists.
        intent.setClassName(this, "com.xw.dlnaplayer.ui.SearchDialogActivity");
        intent.putExtra("video_url", item == null ? null : item.getVideo_src());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back only leaves full screen and keeps the page open.
        if (GSYVideoManager.isFullState(this)) {
            player.onBackFullscreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending request first, so show cannot run on a page being destroyed.
        disposables.clear();
        // Stops the orientation listener, so turning the device no longer drives this player.
        if (player.mOrientationEventListener != null) {
            player.mOrientationEventListener.disable();
        }
        GSYVideoManager.releaseAllVideos();
        player.release();
        super.onDestroy();
    }
}
