package com.ixnevex.fc.musicplayer;

import android.media.MediaPlayer;

/**
 * The app's music player (smallest version: what the news rows ask of it).
 */
public class MusicPlayer {
    private static final MusicPlayer INSTANCE = new MusicPlayer();
    private MediaPlayer player;

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
