/*
 * Keeps one MediaPlayer for item audio. playItemAudio stops whatever plays; unless the same item
 * was playing, it pauses the music player and starts the new URL once prepared. playingId marks
 * the item in play and is reset by stop on completion, on failure or on a second tap.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.io.IOException;

/**
 * Plays an item's audio in the music player's place; a second tap on the playing item stops it.
 */
public class AudioPlayer {
    private static AudioPlayer instance;
    /**
     * Static, so isPlaying works without the instance; -1 means nothing is playing.
     */
    private static int playingId = -1;
    private MediaPlayer player;

    /**
     * The context is neither used nor kept.
     */
    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    static boolean isPlaying(Information info) {
        return info.informationId == playingId;
    }

    public void playItemAudio(Information info, Context context) {
        if (info == null || TextUtils.isEmpty(info.audioUrl)) {
            return;
        }
        // Checked before stop(), which resets playingId, so a second tap on the playing item only
        // stops it.
        boolean same = isPlaying(info);
        stop();
        if (same) {
            return;
        }
        if (MusicPlayer.isInitialize() && MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(info.audioUrl);
            // Playback starts from the prepared callback, since prepareAsync returns before the
            // stream is ready.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(mp -> stop());
            player.prepareAsync();
            // Set only after prepareAsync; a failure before it goes to the catch, where stop()
            // leaves playingId at -1.
            playingId = info.informationId;
        } catch (IOException | RuntimeException e) {
            stop();
            ToastUtils.showToast(context, e.getMessage());
        }
    }

    private void stop() {
        playingId = -1;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
