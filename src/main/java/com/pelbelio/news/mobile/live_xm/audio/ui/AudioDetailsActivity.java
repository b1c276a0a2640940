package com.pelbelio.news.mobile.live_xm.audio.ui;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;

public class AudioDetailsActivity extends BaseActivity {
}
