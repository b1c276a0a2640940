/*
 * Acts as a go-between. onCreate launches the pick intent it was handed. onActivityResult copies
 * the picked uris into a new result, adds a video path when every asked type was video, and may
 * start a further page with the same data plus key values before finishing. A cancelled or empty
 * pick finishes with no result set, so the caller sees RESULT_CANCELED.
 */
package com.ixnevex.matisse.internal.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.ixnevex.matisse.Matisse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the system's picker and answers the caller in the picker's own form: the picked uris, and for
 * a video its path in "extra_result_video_uri"; or goes on to the page the caller named.
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_PICK = "matisse_pick";
    public static final String EXTRA_TURN_TO = "matisse_turn_to";
    public static final String EXTRA_KEY_VALUES = "matisse_key_values";
    public static final String EXTRA_RESULT_VIDEO_URI = "extra_result_video_uri";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first creation: after a recreation the system's picker is already running, and
        // its result still arrives here.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(getIntent().getParcelableExtra(EXTRA_PICK), 1);
            } catch (ActivityNotFoundException e) {
                // No app can handle the pick intent, so finishing at once leaves the default
                // RESULT_CANCELED for the caller.
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            Intent result = new Intent();
            result.setData(data.getData());
            result.setClipData(data.getClipData());
            // Passes the read grant on to whoever receives this result, so it can open the picked
            // uris.
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent pick = getIntent().getParcelableExtra(EXTRA_PICK);
            List<String> paths = Matisse.obtainPathResult(data);
            if (pick.getType().startsWith("video/") && !paths.isEmpty()) {
                result.putExtra(EXTRA_RESULT_VIDEO_URI, paths.get(0));
            }
            String turnTo = getIntent().getStringExtra(EXTRA_TURN_TO);
            if (turnTo != null) {
                try {
                    // The next page receives a copy of the result, uris and clip data included,
                    // with its class set. turnTo must be a fully qualified class name.
                    Intent next = new Intent(result).setClass(this, Class.forName(turnTo));
                    HashMap<?, ?> keyValues = (HashMap<?, ?>) getIntent().getSerializableExtra(EXTRA_KEY_VALUES);
                    if (keyValues != null) {
                        for (Map.Entry<?, ?> e : keyValues.entrySet()) {
                            // SelectionCreator filled this map from a String-to-String map, so
                            // both casts hold for maps it built.
                            next.putExtra((String) e.getKey(), (String) e.getValue());
                        }
                    }
                    startActivity(next);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Set whether or not the next page started, so the caller still gets what was picked.
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
