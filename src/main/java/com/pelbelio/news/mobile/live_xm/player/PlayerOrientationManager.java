package com.pelbelio.news.mobile.live_xm.player;

import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the rotation listener of each list player by video id, so that only the one playing last
 * turns the screen: putting one switches the others off.
 */
public class PlayerOrientationManager {
    private static final PlayerOrientationManager INSTANCE = new PlayerOrientationManager();
    private final Map<Integer, OrientationEventListener> listeners = new HashMap<>();

    public static PlayerOrientationManager getInstance() {
        return INSTANCE;
    }

    public void putOrientation(int videoId, OrientationEventListener listener) {
        for (Map.Entry<Integer, OrientationEventListener> e : listeners.entrySet()) {
            if (e.getValue() != listener) {
                e.getValue().disable();
            }
        }
        listeners.put(videoId, listener);
    }
}
