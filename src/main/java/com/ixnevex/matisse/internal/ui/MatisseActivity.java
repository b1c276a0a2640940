package com.ixnevex.matisse.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** Runs the system's picker for a caller that goes on to another page with what was picked. */
public class MatisseActivity extends Activity {

    public static final String EXTRA_PICK = "matisse_pick";
    public static final String EXTRA_TURN_TO = "matisse_turn_to";
    public static final String EXTRA_KEY_VALUES = "matisse_key_values";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(getIntent().getParcelableExtra(EXTRA_PICK), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            try {
                Intent next = new Intent(this, Class.forName(getIntent().getStringExtra(EXTRA_TURN_TO)));
                HashMap<?, ?> keyValues = (HashMap<?, ?>) getIntent().getSerializableExtra(EXTRA_KEY_VALUES);
                if (keyValues != null) {
                    for (Map.Entry<?, ?> e : keyValues.entrySet()) {
                        next.putExtra((String) e.getKey(), (String) e.getValue());
                    }
                }
                next.setData(data.getData());
                next.setClipData(data.getClipData());
                next.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(next);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
