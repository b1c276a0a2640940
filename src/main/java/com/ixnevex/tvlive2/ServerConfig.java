package com.ixnevex.tvlive2;

import com.ixnevex.fc.musicplayer.MusicPlayer;

/** Settings of the TV and radio module. */
public class ServerConfig {

    /** Told of the player's changes when this module starts MusicPlayer (none by default). */
    public static MusicPlayer.OnStateListener audioPlayerManager;
}
