/*
 * Opens an album by its "theme_id". On create it requests the album, and show fills the horizontal
 * item list and selects the first item. select marks the item, starts it in the VideoView and
 * requests its related programmes for the lower list. A tap there goes through playRelated, which
 * marks and plays that programme. Every request goes into one CompositeDisposable, which onDestroy
 * clears so no callback reaches the finished screen.
 */
package com.ixnevex.tvlive2.ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.tvlive2.adapter.SuperDetailsAlbumAdapter;
import com.ixnevex.tvlive2.adapter.SuperShowAdapter;
import com.ixnevex.tvlive2.data.TvAlbum;
import com.ixnevex.tvlive2.data.VideoDetails;
import com.ixnevex.tvlive2.data.VideoItem;
import com.ixnevex.tvlive2.network.Api;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A TV album (extra "theme_id"): its items, the checked one playing, and the programmes related
 * to it, which play on a tap too.
 */
public class SuperTvActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private SuperDetailsAlbumAdapter albumAdapter;
    private SuperShowAdapter showAdapter;
    private VideoView videoView;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_live2_activity_super);
        videoView = findViewById(R.id.video_view);
        tvTitle = findViewById(R.id.tv_title);
        RecyclerView albumList = findViewById(R.id.recycler_album);
        albumList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        albumAdapter = new SuperDetailsAlbumAdapter();
        albumAdapter.setOnItemListener(this::select);
        albumList.setAdapter(albumAdapter);
        RecyclerView showList = findViewById(R.id.recycler_show);
        showList.setLayoutManager(new LinearLayoutManager(this));
        showAdapter = new SuperShowAdapter();
        showAdapter.setOnItemListener(this::playRelated);
        showList.setAdapter(showAdapter);
        // Without the extra, the request is still sent with theme_id 0.
        disposables.add(Api.getInstance().service.getAlbum(getIntent().getIntExtra("theme_id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // A response without data shows the server's msg and leaves the screen empty.
                    if (resp.data == null) {
                        UITools.toastShowLong(this, resp.msg);
                        return;
                    }
                    show(resp.data);
                }, throwable -> UITools.toastShowLong(this, getString(R.string.tv_live2_request_failed))));
    }

    private void show(TvAlbum album) {
        tvTitle.setText(album.title);
        // With no items, only the title is shown: nothing plays and no related programmes are
        // requested.
        if (album.list == null || album.list.isEmpty()) {
            return;
        }
        albumAdapter.addList(album.list);
        // The first item of the adapter's list is selected, so the album opens playing its first
        // item.
        select(albumAdapter.getVideoItemList().get(0));
    }

    /** Checks and plays an item, then lists what is related to it. */
    private void select(VideoItem item) {
        for (VideoItem each : albumAdapter.getVideoItemList()) {
            // Comparing by reference leaves exactly one item checked, the instance that was
            // tapped.
            each.isChecked = each == item;
        }
        albumAdapter.notifyDataSetChanged();
        play(item.videoSrc);
        // Each selection sends its own details request, which is held in disposables so it is
        // dropped when the screen is destroyed.
        disposables.add(Api.getInstance().service.getVideoDetails(item.videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(details -> {
                    if (details.data == null) {
                        UITools.toastShowLong(this, details.msg);
                        return;
                    }
                    // A response without data shows the server's msg and leaves the related list
                    // as it was.
                    showAdapter.addList(details.data.aboutData);
                }, throwable -> UITools.toastShowLong(this, getString(R.string.tv_live2_request_failed))));
    }

    private void playRelated(int position) {
        // The adapter passes NO_POSITION (-1) when the tapped row no longer has a position, and
        // get(-1) would throw.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = 0; i < showAdapter.getAboutDataList().size(); i++) {
            // The check goes by index, so only the programme at position is marked and every other
            // one is cleared.
            showAdapter.getAboutDataList().get(i).isChecked = i == position;
        }
        showAdapter.notifyDataSetChanged();
        VideoDetails.Details.AboutData data = showAdapter.getAboutDataList().get(position);
        play(data.videoSrc);
    }

    private void play(String url) {
        videoView.setVideoPath(url);
        // start may be called before the new path is prepared; VideoView begins playback once
        // preparation finishes.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Requests are dropped first, so a late response cannot touch views while playback is
        // stopped and released.
        disposables.clear();
        videoView.stopPlayback();
        super.onDestroy();
    }
}
