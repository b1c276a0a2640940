/*
 * Shows one piece of content chosen by the app config inside a title bar with back and share
 * buttons. onCreate reads the config once. When infoShortcutsWay is "inner", androidAds names what
 * to show: this activity itself, which means a channel page for a numeric plate id; any other
 * activity class, which is started instead; or a fragment class, which is created by reflection.
 * In every other case the configured external link is loaded in an H5Fragment. Fragments are added
 * to content_ll only on a first create, because after recreation the fragment manager restores the
 * earlier one.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.web.BaseH5Fragment;
import com.pelnelix.ventures.tm_qing_news.web.H5Callback;
import com.pelnelix.ventures.tm_qing_news.web.H5Fragment;
import com.pelnelix.ventures.tm_qing_news.web.JSInfo;

import java.lang.reflect.Method;

public class TMNewsFloatNavigateActivity extends BaseActivity implements View.OnClickListener, H5Callback {
    private FrameLayout titleContainer;
    private ImageView share;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_navigate);
        titleContainer = findViewById(R.id.title_container);
        CommonUtils.initSecondTitleBar(this, titleContainer);
        ImageView back = findViewById(R.id.back);
        share = findViewById(R.id.share);
        CommonUtils.setImageColor(back);
        CommonUtils.setImageColor(share);
        back.setOnClickListener(this);
        share.setOnClickListener(this);
        AppConfig.Config info = AppConfiger.getInstance().getConfig(this);
        if ("inner".equals(info.infoShortcutsWay)) {
            try {
                // When androidAds names this activity, androidParams must hold a plate id. For
                // example, "12" becomes plate_id 12. Text that is not a number throws
                // NumberFormatException, which the catch below absorbs, and the container stays
                // empty.
                if ("com.pelnelix.ventures.tm_qing_news.ui.TMNewsFloatNavigateActivity".equals(info.androidAds)) {
                    int plateId = Integer.parseInt(info.androidParams);
                    // A recreated activity keeps the fragment the fragment manager restored.
                    if (savedInstanceState == null) {
                        skipFragment(plateId);
                    }
                } else if (info.androidAds != null && info.androidAds.contains("Activity")) {
                    // A class name containing "Activity" is launched with androidParams as
                    // json_parameter. This activity then finishes, so back navigation skips it.
                    Intent intent = new Intent();
                    intent.setClassName(this, info.androidAds);
                    intent.putExtra("json_parameter", info.androidParams);
                    startActivity(intent);
                    finish();
                } else {
                    // Fragment.instantiate loads the class by name and needs a public no-argument
                    // constructor. A missing class or a null androidAds throws, and the catch
                    // below absorbs it.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment fragment = Fragment.instantiate(this, info.androidAds);
                    if (info.androidAds.contains("TMOCRFragment")) {
                        // getMethod only finds a public setAKSK(String, String). The config string
                        // goes in as the first argument and null as the second, in place of the
                        // json_parameter bundle other fragments get.
                        Method method = fragment.getClass().getMethod("setAKSK", new Class[]{String.class, String.class});
                        method.invoke(fragment, new Object[]{info.androidParams, null});
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("json_parameter", info.androidParams);
                        fragment.setArguments(bundle);
                    }
                    // This fragment is shown without the activity's title bar.
                    if (info.androidAds.contains("DiscloseHomeFragment")) {
                        titleContainer.setVisibility(View.GONE);
                    }
                    // On recreation the fragment is still built and configured, but it is not
                    // added. The restored instance stays the only one.
                    if (savedInstanceState == null) {
                        ft.add(R.id.content_ll, fragment);
                        ft.commitAllowingStateLoss();
                    }
                }
            } catch (Exception e) {
                // Any failure here is only logged: a bad number, an unknown class, or a reflection
                // error. The activity then shows just its title bar.
                e.printStackTrace();
            }
        } else {
            // Reached for any other infoShortcutsWay, including null. The EXTERNAL flag and
            // load_url tell the H5 fragment to open externalLink.
            Bundle bundle = new Bundle();
            bundle.putBoolean("EXTERNAL", true);
            bundle.putString("load_url", info.externalLink);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            BaseH5Fragment fragment = H5Fragment.newInstance(bundle);
            if (savedInstanceState == null) {
                ft.add(R.id.content_ll, fragment);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.share) {

        }
    }

    /**
     * Wraps the plate id in a TMNewsNoLazyPageFragment's arguments and adds it to content_ll. The
     * caller checks savedInstanceState first, so it runs only on a first create.
     */
    private void skipFragment(int plateId) {
        Fragment fragment = new TMNewsNoLazyPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("plate_id", plateId);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_ll, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void reportTrack() {

    }

    @Override
    public void updateJsInfo(JSInfo info) {

    }

    @Override
    public void getCacheUrlSize(int bytes) {

    }
}
