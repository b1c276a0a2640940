/*
 * Shows any Fragment, named by its class name, as a full page under a plain title bar. start packs
 * the title, class name, arguments and hide flag into the Intent. onCreate builds a vertical
 * layout with the title above a container and adds the Fragment to it. The Fragment is built only
 * on a first creation; after a recreation the fragment manager restores the one already added.
 */
package com.ixnevex.fc.usercenter.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.core.config.Config;

import cover.aheading.news.lezhi.R;

/** Hosts a Fragment page, named by class, under a title bar. */
public class WrapActivity extends BaseActivity {

    private static final String TITLE = "title";
    private static final String FRAGMENT = "fragment";
    private static final String ARGS = "args";
    private static final String HIDE_TITLE = "hide_title";

    public static void start(Context context, String title, String fragmentClass, Bundle args, boolean hideTitle) {
        Intent intent = new Intent(context, WrapActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(FRAGMENT, fragmentClass);
        intent.putExtra(ARGS, args);
        intent.putExtra(HIDE_TITLE, hideTitle);
        // Starting an Activity from a non-Activity context, such as an application or service,
        // needs FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(TITLE));
        // Both title colours come from the shared Config instance, so every wrapped page matches
        // the app's title bar.
        title.setTextColor(Config.getInstance().getTitleTextColor());
        title.setBackgroundColor(Config.getInstance().getTitleBarColor());
        title.setPadding(32, 32, 32, 32);
        // GONE rather than INVISIBLE, so a hidden title takes no space and the container fills the
        // page.
        title.setVisibility(getIntent().getBooleanExtra(HIDE_TITLE, false) ? View.GONE : View.VISIBLE);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the transaction find the container and lets a restored Fragment reattach
        // to the same view.
        container.setId(R.id.fc_wrap_container);
        root.addView(title);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        // On recreation the Fragment is restored for us; adding it again here would stack a second
        // copy.
        if (savedInstanceState == null) {
            // The factory builds the Fragment by reflection from its class name, so a wrong name
            // fails here at run time.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(ARGS));
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
