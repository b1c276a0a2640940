package com.ixnevex.fc.android.sdk.navi.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.navi.NaviUtils;

/**
 * The launcher: opens the page named by "src"/"paramStr" (pushes, WeChat), or with "native" "false"
 * the web page at "src" as a push does; else the home; then finishes.
 */
public class SplashActivity extends AppCompatActivity {

    static final String HOME = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsFloatNavigateActivity";
    static final String WEB = "com.pelnelix.ventures.tm_qing_news.web.H5Activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String src = intent.getStringExtra("src");
        String paramStr = intent.getStringExtra("paramStr");
        if ("false".equals(intent.getStringExtra("native"))) {
            JsonObject web = new JsonObject();
            web.addProperty("pic_type", 1);
            web.addProperty("h5url", src);
            web.addProperty("ext_url", 1);
            src = WEB;
            paramStr = web.toString();
        }
        if (!NaviUtils.open(this, src, paramStr)) {
            try {
                startActivity(new Intent(this, Class.forName(HOME)));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
