package com.ixnevex.fc.android.sdk.navi.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnevex.fc.android.sdk.navi.NaviUtils;

/** The launcher: opens the page named by "src"/"paramStr" (pushes, WeChat), else the home; then finishes. */
public class SplashActivity extends AppCompatActivity {

    static final String HOME = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsFloatNavigateActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (!NaviUtils.open(this, intent.getStringExtra("src"), intent.getStringExtra("paramStr"))) {
            try {
                startActivity(new Intent(this, Class.forName(HOME)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
