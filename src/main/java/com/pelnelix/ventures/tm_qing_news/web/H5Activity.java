/*
 * Builds the title bar and works out the URL and whether it is external. It then hosts one
 * BaseH5Fragment in h5_container, which the buttons and the back key drive. The fragment reports
 * page details through updateJsInfo, which sets the star and the title, and share() reuses those
 * details together with the fragment's share URL.
 */
package com.pelnelix.ventures.tm_qing_news.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.ShareH5Utils;

/**
 * An article or link page: H5Fragment under a title bar with back, favourite and share.
 * The URL comes as extra LOAD_URL (with EXTERNAL, is_recommend, plate_id), or as paramStr
 * {h5url, ext_url} from a push.
 */
public class H5Activity extends BaseActivity implements H5Callback {

    public static final String LOAD_URL = "LOAD_URL";

    /**
     * Set in onCreate, either newly made or restored by the fragment manager. The star, share and
     * back handlers all call into it.
     */
    private BaseH5Fragment fragment;
    private ImageView ivStar;
    private TextView tvTitle;
    private JSInfo jsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_h5);
        CommonUtils.initSecondTitleBar(this, (View) findViewById(R.id.title_container));
        ImageView ivBack = findViewById(R.id.iv_back);
        ImageView share = findViewById(R.id.share);
        ivStar = findViewById(R.id.iv_star);
        tvTitle = findViewById(R.id.tv_title);
        CommonUtils.setImageColor(ivBack);
        CommonUtils.setImageColor(share);
        CommonUtils.setTitleColor(tvTitle);
        ivBack.setOnClickListener(v -> onBackPressed());
        ivStar.setOnClickListener(v -> fragment.handleStar());
        share.setOnClickListener(v -> share());

        // The intent's LOAD_URL takes priority. Only when it is empty is paramStr read: its h5url
        // gives the URL, and an ext_url equal to 1 marks the page as external.
        String url = getIntent().getStringExtra(LOAD_URL);
        boolean external = getIntent().getBooleanExtra(H5Fragment.EXTERNAL, false);
        if (TextUtils.isEmpty(url)) {
            JsonObject param = JsonUtils.fromJson(getIntent().getStringExtra("paramStr"), JsonObject.class);
            if (param != null && param.has("h5url") && !param.get("h5url").isJsonNull()) {
                url = param.get("h5url").getAsString();
                external = param.has("ext_url") && param.get("ext_url").getAsInt() == 1;
            }
        }
        // When neither source gives a URL there is nothing to load, so the Activity closes before
        // any fragment is added.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // After a recreation the fragment manager has already restored the fragment, so it is
        // looked up rather than added a second time. commitNow attaches a new fragment before
        // onCreate returns.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("load_url", url);
            args.putBoolean(H5Fragment.EXTERNAL, external);
            args.putBoolean(H5Fragment.IS_RECOMMEND, getIntent().getBooleanExtra(H5Fragment.IS_RECOMMEND, false));
            args.putInt("plate_id", getIntent().getIntExtra("plate_id", 0));
            fragment = H5Fragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().add(R.id.h5_container, fragment).commitNow();
        } else {
            fragment = (BaseH5Fragment) getSupportFragmentManager().findFragmentById(R.id.h5_container);
        }
    }

    private void share() {
        // Details reported by the page take priority over the title bar text. Without them, the
        // share carries no description or picture.
        String title = jsInfo != null && !TextUtils.isEmpty(jsInfo.title) ? jsInfo.title : tvTitle.getText().toString();
        String content = jsInfo != null ? jsInfo.description : null;
        String logo = jsInfo != null ? jsInfo.share_pic : null;
        ShareH5Utils.share(fragment, title, content, logo, fragment.getShareLoadUrl());
        fragment.handleShareCallback();
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. The Activity's default runs only when the
        // fragment returns false.
        if (fragment == null || !fragment.onKeyBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void getCacheUrlSize(int size) {
    }

    @Override
    public void reportTrack() {
    }

    @Override
    public void updateJsInfo(JSInfo info) {
        jsInfo = info;
        // The star shows only for a page with a non-zero informationId, and it is selected when
        // starId is positive. An empty title leaves the current title in place.
        ivStar.setVisibility(info != null && info.informationId != 0 ? View.VISIBLE : View.GONE);
        ivStar.setSelected(info != null && info.starId > 0);
        if (info != null && !TextUtils.isEmpty(info.title)) {
            tvTitle.setText(info.title);
        }
    }
}
