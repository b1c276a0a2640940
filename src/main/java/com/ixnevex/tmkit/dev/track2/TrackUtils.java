package com.ixnevex.tmkit.dev.track2;

import java.util.UUID;

public class TrackUtils {

    /** A new id for one tracked view of a page. */
    public static String createUUID() {
        return UUID.randomUUID().toString();
    }
}
