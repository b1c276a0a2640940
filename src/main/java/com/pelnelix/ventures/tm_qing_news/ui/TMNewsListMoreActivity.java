/*
 * Shows one plate's full list on its own screen. The title bar gets the intent's "title", and a
 * TMNewsNoLazyPageFragment is added with the intent's plate id and plate style, so the list's
 * unstyled items take that style. initTitleBar is shared with the other list screens.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

/**
 * "More" of a plate ("title", "plate_id", "plate_style"): the plate's page in the news page's
 * binders.
 */
public class TMNewsListMoreActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_list);
        initTitleBar(this, getIntent().getStringExtra("title"));
        // Only on first creation: after a recreation the fragment manager restores the added
        // fragment, and adding again would stack a second page.
        if (savedInstanceState == null) {
            TMNewsNoLazyPageFragment fragment = new TMNewsNoLazyPageFragment();
            Bundle args = new Bundle();
            // A missing "plate_id" extra gives 0.
            args.putInt("plate_id", getIntent().getIntExtra("plate_id", 0));
            args.putString("plate_style", getIntent().getStringExtra("plate_style"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content_ll, fragment).commitAllowingStateLoss();
        }
    }

    /** The list screens' title bar: title and back. */
    static void initTitleBar(BaseActivity activity, String title) {
        CommonUtils.initSecondTitleBar(activity, (FrameLayout) activity.findViewById(R.id.title_container));
        TextView titleTv = activity.findViewById(R.id.title);
        titleTv.setText(title);
        CommonUtils.setTitleColor(titleTv);
        ImageView back = activity.findViewById(R.id.back);
        CommonUtils.setImageColor(back);
        // Back goes through the activity's own onBackPressed, so TMNewsServiceMoreActivity's
        // override, which walks web history first, applies here.
        back.setOnClickListener(v -> activity.onBackPressed());
    }
}
