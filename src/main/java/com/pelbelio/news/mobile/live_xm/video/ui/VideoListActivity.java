/*
 * onCreate reads the plate id, matrix id and style from the extras, lets a "paramStr" JSON
 * override any of them, picks a layout manager and adapter by style, then asks for page 1. Each
 * time scrolling stops, it plays the row in view and, if the list cannot scroll further down, asks
 * for the next page. load uses loading and hasMore to keep requests from overlapping and to stop
 * once pages run out. The shared GSYVideoManager is paused, resumed and released together with the
 * activity.
 */
package com.pelbelio.news.mobile.live_xm.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.adapter.VideoDyAdapter;
import com.pelbelio.news.mobile.live_xm.adapter.WaterDyAdapter;
import com.pelbelio.news.mobile.live_xm.adapter.WaterFullAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil;
import com.pelbelio.news.mobile.live_xm.video.VideoPlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A plate's (or a media account's) videos ("plate_id", "matrix_id"; also from a push's
 * "paramStr" JSON), more pages as the list reaches its end. "style": "water" a grid
 * (WaterDyAdapter), "full" a staggered grid (WaterFullAdapter), else one video a screen
 * (VideoDyAdapter), playing the row it stops on.
 */
public class VideoListActivity extends AppCompatActivity implements VideoDyAdapter.DyCommentItemClick {

    /**
     * Holds every subscription started here, so onDestroy can clear them at once.
     */
    private final Disposables disposables = new Disposables();
    /**
     * Every row received so far, in page order; the two grid adapters are handed this whole list
     * each time.
     */
    private final List<VideoItem> videos = new ArrayList<>();
    private RecyclerView recycler;
    private VideoDyAdapter dyAdapter;
    private WaterDyAdapter waterAdapter;
    private WaterFullAdapter fullAdapter;
    private int plateId;
    private int matrixId;
    /**
     * The last page that came back; it is 0 until page 1 arrives.
     */
    private int page;
    /**
     * True while a request is in flight, so a second idle stop does not start a duplicate.
     */
    private boolean loading;
    /**
     * Cleared once a page comes back empty; after that, load sends no more requests.
     */
    private boolean hasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_video_list);
        VideoUtils.initModule(this);
        Intent intent = getIntent();
        plateId = intent.getIntExtra("plate_id", 0);
        matrixId = intent.getIntExtra("matrix_id", 0);
        String style = intent.getStringExtra("style");
        String paramStr = intent.getStringExtra("paramStr");
        // Keys present in the JSON win over the extras, and missing keys keep the extra's value.
        if (!TextUtils.isEmpty(paramStr)) {
            // A paramStr that is not a JSON object throws here and stops onCreate.
            JsonObject param = JsonParser.parseString(paramStr).getAsJsonObject();
            plateId = param.has("plate_id") ? param.get("plate_id").getAsInt() : plateId;
            matrixId = param.has("matrix_id") ? param.get("matrix_id").getAsInt() : matrixId;
            style = param.has("style") ? param.get("style").getAsString() : style;
        }
        recycler = findViewById(R.id.recycler);
        // Exactly one of the three adapter fields is set, and load and playShown tell the styles
        // apart by which one is non-null.
        if ("water".equals(style)) {
            recycler.setLayoutManager(new GridLayoutManager(this, 2));
            recycler.setAdapter(waterAdapter = new WaterDyAdapter(this));
        } else if ("full".equals(style)) {
            recycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recycler.setAdapter(fullAdapter = new WaterFullAdapter(this));
        } else {
            recycler.setLayoutManager(new LinearLayoutManager(this));
            // Snaps each fling to a whole row, so one video fills the screen at a time.
            new PagerSnapHelper().attachToRecyclerView(recycler);
            recycler.setAdapter(dyAdapter = new VideoDyAdapter(this, matrixId));
        }
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Only a stop matters; playing or paging while the list moves would fire many
                // times during a single fling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                playShown();
                // canScrollVertically(1) is false at the bottom edge, and also for a list too
                // short to scroll.
                if (!view.canScrollVertically(1)) {
                    // Asks for the page after the last one that came back, so after a failure the
                    // same page is asked for again at the next stop at the bottom.
                    load(page + 1);
                }
            }
        });
        load(1);
    }

    private void load(int toPage) {
        // Sends nothing while a request is pending or after an empty page.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        disposables.add(Api.getInstance().service.getVideoList(plateId, matrixId, toPage)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    loading = false;
                    // A refused answer clears loading but leaves page and hasMore unchanged, so
                    // the same page can be asked for again.
                    if (resp.code != 200 || resp.data == null) {
                        ToastUtil.showToast(resp.msg);
                        return;
                    }
                    // An empty page ends paging. For example, if pages 1 and 2 have rows and page
                    // 3 is empty, hasMore becomes false and page becomes 3, with nothing added.
                    hasMore = !resp.data.isEmpty();
                    page = toPage;
                    videos.addAll(resp.data);
                    if (dyAdapter != null) {
                        // The one-a-screen adapter takes only the new rows, together with the page
                        // number.
                        dyAdapter.addList(resp.data, toPage);
                        if (toPage == 1) {
                            // Posted so the rows are laid out before playShown looks for the first
                            // child; without this, the first video would only start after a scroll
                            // stops.
                            recycler.post(this::playShown);
                        }
                    } else if (waterAdapter != null) {
                        waterAdapter.addList(videos, toPage);
                    } else {
                        fullAdapter.addList(videos, toPage);
                    }
                }, e -> {
                    loading = false;
                    ToastUtil.showToast(getString(R.string.live_xm_request_failed));
                }));
    }

    /** One video a screen: the row on screen plays. */
    private void playShown() {
        // Only the one-a-screen style has players, and an empty list has no child to play.
        if (dyAdapter == null || recycler.getChildCount() == 0) {
            return;
        }
        // Child 0 is the topmost attached row, which after a snap is the one filling the screen.
        FcDyPlayer player = recycler.getChildAt(0).findViewById(R.id.fc_dy_player);
        // Skips the start when this player already holds the shared media listener, so a stop on
        // the same row does not restart its video.
        if (!player.isCurrentMediaListener()) {
            player.startPlayLogic();
        }
    }

    /** Comments are on the video's page. */
    @Override
    public void CommItemClick(int position) {
        StartVideoDetailUtil.startVideoActivity(this, dyAdapter.getVideoItem(position));
    }

    @Override
    public void ItemTxtClick(int position) {
        // Tapping the text opens the same detail page as the comment button.
        CommItemClick(position);
    }

    @Override
    public void onLikeClick(int position, boolean isLike, CheckBox checkBox, TextView textView) {
        // A new request object for each tap, bound to that row's item, so the server's like state
        // is written to the item the row shows.
        new VideoPlayRequest(this, dyAdapter.getVideoItem(position)).videoPraiseRequest(isLike, checkBox, textView, "短视频");
    }

    @Override
    public void MatrixAttent(int position, ImageView imageView) {
        // The returned subscription joins disposables, so it ends together with the activity.
        disposables.add(VideoUtils.followMatrix(this, dyAdapter.getVideoItem(position), imageView));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses whichever video the shared manager is playing when the screen leaves the
        // foreground.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the video that onPause paused.
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cleared before the players are released, so late answers do not update
        // the views of a closing screen.
        disposables.clear();
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }
}
