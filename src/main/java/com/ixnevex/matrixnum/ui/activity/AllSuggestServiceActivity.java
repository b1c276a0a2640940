/*
 * Shows a four-column grid of suggested services for one matrix id, loaded from the server once
 * when the screen is created. Tapping a cell passes that cell's entry to NavigateUtils.navigate.
 * The id comes from the int extra, or from the navigation parameter when the extra is absent. The
 * request is kept in disposables until onDestroy, and a failed request shows a toast and closes
 * the screen.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.android.sdk.core.base.BaseActivity;
import com.ixnevex.fc.android.sdk.navi.NaviUtils;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.SuggestServiceAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.NavigateUtils;
import com.ixnevex.matrixnum.utils.UITools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import me.bravanex.android.devkit.utils.StatusBarHelper;

/**
 * 全部常用服务列表
 */
public class AllSuggestServiceActivity extends BaseActivity {
    private RecyclerView rvAllSuggestService;
    private SuggestServiceAdapter suggestServiceAdapter;

    private Disposables disposables = new Disposables();
    private int matrixId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_suggest_service);
        StatusBarHelper.setStatusBarLightMode(this);
        // Without the extra "matrix_id", the one in the opener's JSON; else 0, which is still sent
        // to the server.
        matrixId = getIntent().getIntExtra("matrix_id",0);
        String paramMatrixId = NaviUtils.param(getIntent(), "matrix_id");
        if (!getIntent().hasExtra("matrix_id") && paramMatrixId != null) {
            // parseInt accepts only a decimal string such as "12"; any other text throws
            // NumberFormatException here, inside onCreate.
            matrixId = Integer.parseInt(paramMatrixId);
        }
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        rvAllSuggestService = findViewById(R.id.rv_all_suggest_service);

        // A span count of 4 puts four services on each row, so eight services fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,4);
        rvAllSuggestService.setLayoutManager(gridLayoutManager);

        suggestServiceAdapter = new SuggestServiceAdapter();
        rvAllSuggestService.setAdapter(suggestServiceAdapter);
        // The click position is an index into the adapter's own service list, so it must be read
        // from that list and not from a copy that could hold a different order.
        suggestServiceAdapter.setOnItemClickListener(position -> NavigateUtils.navigate(this,suggestServiceAdapter.getServicelist().get(position)));

        getSuggestService();
    }

    private void getSuggestService() {

        // The request runs on the io scheduler, and its result is observed on the main thread so
        // that the adapter and the toast touch views only from the UI thread.
        Disposable d = Api.getInstance().service.getSuggestService(matrixId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(tResult -> {

                    // addList appends the server's list to the adapter; it runs once for each
                    // creation of the screen.
                    suggestServiceAdapter.addList(tResult.data);
                }, throwable -> {
                    throwable.printStackTrace();
                    UITools.toastShowLong(this,getResources().getString(R.string.matrix_like_get_info_faild));
                    // The screen closes after the toast, so it does not stay open on an empty
                    // grid.
                    finish();
                });

        disposables.add(d);
    }

    @Override
    protected void onDestroy() {
        // Clears the held request before super.onDestroy, so the subscription is let go while the
        // activity still exists.
        disposables.clear();
        super.onDestroy();
    }
}
