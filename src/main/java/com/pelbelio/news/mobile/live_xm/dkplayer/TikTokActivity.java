/*
 * Loads a plate's or media account's videos a page at a time and shows them in a vertical
 * ViewPager2, playing only the page in view. onCreate reads the extras and loads the first page,
 * and that reply jumps to the video whose id matches indexId and starts it. Each page change calls
 * startPlay, which moves the single FcDyPlayer from its old row into the row now shown, and
 * reaching the last page loads the next. The loading, hasMore and playing fields keep these calls
 * from overlapping or repeating.
 */
package com.pelbelio.news.mobile.live_xm.dkplayer;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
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
 * Short videos one per screen, paged up and down ("platId", "matrix_id" from "page" on, opening
 * on "indexId"). One FcDyPlayer moves into the row shown and plays it.
 */
public class TikTokActivity extends AppCompatActivity implements TikTokAdapter.DyCommentItemClick {

    /**
     * Every request subscription goes here so onDestroy can drop any that are still running.
     */
    private final Disposables disposables = new Disposables();
    /**
     * All videos loaded so far, in page order; the adapter is handed this same list after each
     * page.
     */
    private final List<VideoItem> videos = new ArrayList<>();
    private ViewPager2 viewPager;
    private TikTokAdapter adapter;
    private FcDyPlayer player;
    private int platId;
    private int matrixId;
    /**
     * Last page loaded successfully; the next request asks for page + 1.
     */
    private int page;
    private int indexId;
    /**
     * True while a request is out; load returns early so a second quick swipe to the end doesn't
     * request the same page twice.
     */
    private boolean loading;
    /**
     * Set false once a page comes back empty, after which load does nothing.
     */
    private boolean hasMore = true;
    /**
     * Position the player is in now, -1 before anything plays; startPlay returns early on it so
     * repeated calls for one page don't restart the video.
     */
    private int playing = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_tiktok);
        VideoUtils.initModule(this);
        indexId = getIntent().getIntExtra("indexId", 0);
        platId = getIntent().getIntExtra("platId", 0);
        matrixId = getIntent().getIntExtra("matrix_id", 0);
        // Defaults to page 1 when the extra is absent.
        page = getIntent().getIntExtra("page", 1);
        player = new FcDyPlayer(this);
        // Each short video loops until the user pages away.
        player.setLooping(true);
        player.setIsTouchWiget(false);
        adapter = new TikTokAdapter(this, matrixId);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Posted so it runs after the pager lays out the new row; startPlay only finds
                // rows that are already attached.
                viewPager.post(() -> startPlay(position));
                // With 10 videos, selecting position 9 asks for the next page; load ignores this
                // if a request is out or no pages remain.
                if (position == videos.size() - 1) {
                    load(page + 1);
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        load(page);
    }

    private void load(int toPage) {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        disposables.add(Api.getInstance().service.getVideoList(platId, matrixId, toPage)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Cleared first so both the early return and the normal path allow the next
                    // load.
                    loading = false;
                    if (resp.code != 200 || resp.data == null) {
                        ToastUtil.showToast(resp.msg);
                        return;
                    }
                    // An empty page means the list is done; a non-empty one keeps paging on.
                    hasMore = !resp.data.isEmpty();
                    // Read before addAll, so it is true only for the first page that brings
                    // videos.
                    boolean first = videos.isEmpty();
                    page = toPage;
                    videos.addAll(resp.data);
                    // Mode 1 for the first load, 2 for later pages.
                    adapter.addList(videos, first ? 1 : 2);
                    if (first) {
                        int index = 0;
                        // Finds the video to open on: if indexId matches none, the first video
                        // opens, and if several match, the last one wins since the loop doesn't
                        // stop.
                        for (int i = 0; i < videos.size(); i++) {
                            if (videos.get(i).getVideo_id() == indexId) {
                                index = i;
                            }
                        }
                        // No animation, so the pager lands on the row directly; the start is also
                        // posted here so the first video plays even if no page change is reported,
                        // and the playing check stops a double start.
                        viewPager.setCurrentItem(index, false);
                        int shown = index;
                        viewPager.post(() -> startPlay(shown));
                    }
                }, e -> {
                    // Clearing the flag lets the next swipe to the end try again; hasMore stays as
                    // it was.
                    loading = false;
                    ToastUtil.showToast(getString(R.string.live_xm_request_failed));
                }));
    }

    /** Moves the player into the row at position and plays its video. */
    private void startPlay(int position) {
        if (position == playing) {
            return;
        }
        // ViewPager2's first child is its internal RecyclerView; the code expects each attached
        // row view's tag to hold its DYinViewHolder and matches on its position.
        RecyclerView recycler = (RecyclerView) viewPager.getChildAt(0);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            Object tag = recycler.getChildAt(i).getTag();
            if (tag instanceof TikTokAdapter.DYinViewHolder && ((TikTokAdapter.DYinViewHolder) tag).mPosition == position) {
                TikTokAdapter.DYinViewHolder holder = (TikTokAdapter.DYinViewHolder) tag;
                VideoItem item = adapter.getVideoItem(position);
                // Stops whatever GSY is playing before the player changes rows.
                GSYVideoManager.releaseAllVideos();
                // A view can have only one parent, so the player leaves its previous row first.
                if (player.getParent() != null) {
                    ((ViewGroup) player.getParent()).removeView(player);
                }
                holder.mPlayerContainer.addView(player, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                player.setUrl(item.getVideo_src(), item.getVideo_img());
                player.startPlayLogic();
                // Set only once the row is found; if no attached row matches, nothing changes and
                // a later call for the same position still works.
                playing = position;
                return;
            }
        }
    }

    /** The pager has no comment list of its own: comments are on the video's page. */
    @Override
    public void CommItemClick(int position) {
        StartVideoDetailUtil.startVideoActivity(this, adapter.getVideoItem(position));
    }

    @Override
    public void ItemTxtClick(int position) {
        // Tapping the text goes to the same video page as the comment button.
        CommItemClick(position);
    }

    @Override
    public void MatrixAttent(int position, ImageView image) {
        // Kept in disposables so the follow request ends with the screen.
        disposables.add(VideoUtils.followMatrix(this, adapter.getVideoItem(position), image));
    }

    @Override
    public void onLikeClick(int position, boolean isPraise, CheckBox checkbox, TextView textLikeNum) {
        new VideoPlayRequest(this, adapter.getVideoItem(position))
                .videoPraiseRequest(isPraise, checkbox, textLikeNum, "短视频");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared GSY player along with the screen; onResume continues it.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        // Requests are dropped before the player is released so no reply reaches a finished
        // screen.
        disposables.clear();
        GSYVideoManager.releaseAllVideos();
        player.release();
        super.onDestroy();
    }
}
