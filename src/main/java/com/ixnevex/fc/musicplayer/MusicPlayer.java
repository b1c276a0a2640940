package com.ixnevex.fc.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.fc.musicplayer.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's audio player: a play list of Music played one after another on a MediaPlayer.
 */
public class MusicPlayer {

    /** Told when a track starts and when playing stops, so a screen can follow the player. */
    public interface OnStateListener {
        void onStateChanged(Music music, boolean playing);
    }

    /** Tag of the floating player bar a screen may add to its window. */
    public static final String FLOATING_TAG = "fc_music_floating";

    private static MusicPlayer instance;

    private final List<OnStateListener> listeners = new ArrayList<>();
    private final List<Music> musicList = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private int index = -1;
    private boolean playing;

    /** appName: the host app's name (kept by the notification player, which this app lacks); listener: the host module's, may be null. */
    public static synchronized void initialize(Context context, String appName, OnStateListener listener) {
        if (instance == null) {
            instance = new MusicPlayer();
            if (listener != null) {
                instance.addOnStateListener(listener);
            }
        }
    }

    public static boolean isInitialize() {
        return instance != null;
    }

    /** Null until initialize has run. */
    public static MusicPlayer getInstance() {
        return instance;
    }

    public void addOnStateListener(OnStateListener listener) {
        listeners.add(listener);
    }

    public void removeOnStateListener(OnStateListener listener) {
        listeners.remove(listener);
    }

    /** The live play list: changes take effect at the next play. */
    public List<Music> getMusicList() {
        return musicList;
    }

    public void setMusicList(List<Music> list) {
        musicList.clear();
        musicList.addAll(list);
        index = -1;
    }

    public Music getCurrentMusic() {
        return index >= 0 && index < musicList.size() ? musicList.get(index) : null;
    }

    public int getCurrentIndex() {
        return index;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays the list's track at position (from its start). */
    public void play(int position) {
        if (position < 0 || position >= musicList.size()) {
            return;
        }
        release();
        index = position;
        Music music = musicList.get(position);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setPlaying(true);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            setPlaying(false);
            if (!music.isRadioPlay() && index + 1 < musicList.size()) {
                play(index + 1);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setPlaying(false);
            return true;
        });
        try {
            mediaPlayer.setDataSource(music.getUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public void pause() {
        if (mediaPlayer != null && playing) {
            mediaPlayer.pause();
            setPlaying(false);
        }
    }

    /** Goes on from where pause stopped; plays the first track when nothing was started. */
    public void resume() {
        if (mediaPlayer != null && index >= 0) {
            mediaPlayer.start();
            setPlaying(true);
        } else {
            play(Math.max(index, 0));
        }
    }

    /** Stops and empties the play list. */
    public void clear() {
        release();
        musicList.clear();
        index = -1;
    }

    /** Stops playing and frees the MediaPlayer; the list stays. */
    public void closePlayService() {
        release();
    }

    /** Removes the floating player bar from the activity's window, if it shows one. */
    public void hideFloatingView(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View floating = content == null ? null : content.findViewWithTag(FLOATING_TAG);
        if (floating != null) {
            ((ViewGroup) floating.getParent()).removeView(floating);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        boolean changed = this.playing != playing;
        this.playing = playing;
        if (changed) {
            for (OnStateListener listener : new ArrayList<>(listeners)) {
                listener.onStateChanged(getCurrentMusic(), playing);
            }
        }
    }
}
