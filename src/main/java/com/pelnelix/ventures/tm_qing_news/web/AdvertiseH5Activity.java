/*
 * Loads the page named by the launching intent's "url" extra into an AgentWeb view that fills a
 * FrameLayout built in code. Key presses go to that view before the Activity handles them, and the
 * view's lifecycle ends together with the Activity.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.just.agentweb.AgentWeb;

/**
 * An advert's H5 page (extra "url").
 */
public class AdvertiseH5Activity extends BaseActivity {

    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        // The web view is placed in the content FrameLayout and fills it, with the library's
        // default progress indicator. go() starts loading straight away.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(frameLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb returns true for the key, the Activity's default handling is skipped.
        return mAgentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
