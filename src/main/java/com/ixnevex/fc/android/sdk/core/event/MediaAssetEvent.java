package com.ixnevex.fc.android.sdk.core.event;

/** Posted when the user's media certification is found granted. */
public class MediaAssetEvent {
}
