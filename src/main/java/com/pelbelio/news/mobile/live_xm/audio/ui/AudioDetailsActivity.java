/*
 * Plays one audio through the shared MusicPlayer. The item comes from the "detail" extra or, if
 * that is absent, is loaded by "video_id". show plays it in one of three ways: it resumes when the
 * player is already on it, jumps to it in the player's current list, or replaces the list with
 * just this track. A registered state listener keeps the play/pause icon in step with the player
 * until onDestroy removes it. toMusic is also used by AudioPlayActivity to build album queues.
 */
package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.ixnevex.fc.musicplayer.bean.Music;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.video.utils.HostDrawable;

import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One audio (extra "detail", else loaded by "video_id"), played through MusicPlayer; the button
 * pauses and goes on.
 */
public class AudioDetailsActivity extends BaseActivity {

    private final Disposables disposables = new Disposables();
    /**
     * Held in a field so that the same instance is given to addOnStateListener and later to
     * removeOnStateListener.
     */
    private final MusicPlayer.OnStateListener stateListener = (music, playing) -> showState();
    private ImageView imagePlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_xm_activity_audio_details);
        imagePlay = findViewById(R.id.image_play);
        // The player is set up only once; a screen opened later reuses the instance already
        // running.
        if (!MusicPlayer.isInitialize()) {
            MusicPlayer.initialize(this, getString(R.string.app_name), null);
        }
        MusicPlayer.getInstance().addOnStateListener(stateListener);
        imagePlay.setOnClickListener(v -> {
            // The button acts on the player's present state: it pauses while playing and resumes
            // otherwise.
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
            } else {
                MusicPlayer.getInstance().resume();
            }
        });
        // Set before any track loads, so the icon matches audio that was already playing when the
        // screen opened.
        showState();
        VideoItem item = (VideoItem) getIntent().getSerializableExtra("detail");
        // A passed item is shown at once and no request is sent.
        if (item != null) {
            show(item);
            return;
        }
        // Without either extra, the request is still sent with video_id 0.
        disposables.add(Api.getInstance().service.getAudioDetail(getIntent().getIntExtra("video_id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.data == null) {
                        ToastUtil.showToast(resp.msg);
                        return;
                    }
                    show(resp.data);
                }, throwable -> ToastUtil.showToast(getString(R.string.live_xm_request_failed))));
    }

    private void show(VideoItem item) {
        ((TextView) findViewById(R.id.tv_title)).setText(item.getVideo_title());
        ((TextView) findViewById(R.id.tv_intro)).setText(item.getVideo_intro());
        Glide.with(this).load(item.getThumbnail()).into((ImageView) findViewById(R.id.image_cover));
        MusicPlayer player = MusicPlayer.getInstance();
        String musicId = String.valueOf(item.getVideo_id());
        Music current = player.getCurrentMusic();
        // Ids are compared as strings, because toMusic stores the video id as a string. The same
        // track is resumed if paused and never restarted.
        if (current != null && musicId.equals(current.getMusicId())) {
            if (!player.isPlaying()) {
                player.resume();
            }
            return;
        }
        // a list that holds the track already (an album, a show) plays on from it
        List<Music> list = player.getMusicList();
        // Example: with a queue of ids "5", "6" and "7", opening "6" plays index 1 and keeps the
        // queue, so playback goes on to "7".
        for (int i = 0; i < list.size(); i++) {
            if (musicId.equals(list.get(i).getMusicId())) {
                player.play(i);
                return;
            }
        }
        // A track found in no queue replaces the queue with itself alone, for example ["9"], and
        // plays index 0.
        player.setMusicList(Collections.singletonList(toMusic(item)));
        player.play(0);
    }

    private void showState() {
        // Called from the player's state listener and once in onCreate.
        imagePlay.setImageResource(MusicPlayer.getInstance().isPlaying() ? HostDrawable.getPauseIcon() : HostDrawable.getPlayIcon());
    }

    /**
     * Package-private so AudioPlayActivity can build its queue; the musicId here is the string the
     * lookups in show compare against.
     */
    static Music toMusic(VideoItem item) {
        Music music = new Music();
        music.setUrl(item.getVideo_src());
        music.setMusicId(String.valueOf(item.getVideo_id()));
        music.setTitle(item.getVideo_title());
        music.setThumbnail(item.getThumbnail());
        music.setSummary(item.getVideo_intro());
        return music;
    }

    @Override
    protected void onDestroy() {
        // Without this, the player keeps calling the listener, and through it this destroyed
        // activity.
        MusicPlayer.getInstance().removeOnStateListener(stateListener);
        disposables.clear();
        super.onDestroy();
    }
}
