/*
 * Opens an audio album by "theme_id" and lists its episodes. show fills the list and marks the
 * episode the player is on, if there is one. A tap goes through play, which loads the whole album
 * into the shared MusicPlayer as its queue and starts it at the tapped episode. Requests are
 * cleared in onDestroy.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.viewbinder.AlbumListAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.AudioAlbum;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * An album (extra "theme_id"): its episodes; a tap plays the album from that episode.
 */
public class AudioPlayActivity extends BaseActivity {

    private final Disposables disposables = new Disposables();
    /**
     * The adapter is built on this list, so it is refilled in place and never replaced.
     */
    private final List<VideoItem> videoItems = new ArrayList<>();
    private AlbumListAdapter adapter;
    private TextView tvTitle;
    private TextView tvIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_audio_play);
        tvTitle = findViewById(R.id.tv_title);
        tvIntro = findViewById(R.id.tv_intro);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlbumListAdapter(this, videoItems);
        adapter.setItemListener(this::play);
        recyclerView.setAdapter(adapter);
        // Without the extra, the request is still sent with theme_id 0.
        int themeId = getIntent().getIntExtra("theme_id", 0);
        disposables.add(Api.getInstance().service.getAudioAlbum(themeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // A response without data shows the server's msg and leaves the list empty.
                    if (resp.data == null) {
                        ToastUtil.showToast(resp.msg);
                        return;
                    }
                    show(resp.data);
                }, throwable -> ToastUtil.showToast(getString(R.string.live_xm_request_failed))));
    }

    private void show(AudioAlbum album) {
        tvTitle.setText(album.title);
        tvIntro.setText(album.intro);
        videoItems.clear();
        if (album.list != null) {
            videoItems.addAll(album.list);
        }
        // the episode the player is on, when the album is opened again
        Music current = MusicPlayer.isInitialize() ? MusicPlayer.getInstance().getCurrentMusic() : null;
        for (VideoItem item : videoItems) {
            // The check goes by string, because musicId is the video id turned into a string by
            // toMusic. With no current track, nothing is marked.
            item.setPlaying(current != null && String.valueOf(item.getVideo_id()).equals(current.getMusicId()));
        }
        adapter.notifyDataSetChanged();
    }

    private void play(int position) {
        List<Music> musics = new ArrayList<>();
        // Example: tapping position 2 of 5 episodes marks only episode 2, queues all 5, and plays
        // from index 2, so the player goes on to 3 and 4.
        for (int i = 0; i < videoItems.size(); i++) {
            videoItems.get(i).setPlaying(i == position);
            musics.add(AudioDetailsActivity.toMusic(videoItems.get(i)));
        }
        adapter.notifyDataSetChanged();
        // A first tap may come before any screen has set up the player.
        if (!MusicPlayer.isInitialize()) {
            MusicPlayer.initialize(this, getString(R.string.app_name), null);
        }
        // Replaces whatever queue was playing, such as a single track started from
        // AudioDetailsActivity.
        MusicPlayer.getInstance().setMusicList(musics);
        MusicPlayer.getInstance().play(position);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending album request; the player keeps playing after this screen closes.
        disposables.clear();
        super.onDestroy();
    }
}
