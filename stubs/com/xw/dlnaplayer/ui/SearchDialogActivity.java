/*
 * Stand-in for the DLNA casting library's device search (com.xw.dlnaplayer), which can't be had:
 * a plain screen that names the video to cast and says no device was found; a tap closes it.
 */
package com.xw.dlnaplayer.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cover.aheading.news.lezhi.R;

public class SearchDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText(getString(R.string.dlna_search_none) + "\n" + getIntent().getStringExtra("video_url"));
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
