package com.pelbelio.news.mobile.live_xm.video.ui;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;

/** Smallest version (the video area owns this screen): the audio binders start it for type 1. */
public class VideoPlayActivity extends BaseActivity {
}
