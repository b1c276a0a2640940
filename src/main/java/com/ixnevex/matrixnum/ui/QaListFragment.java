/*
 * Lists an account's questions using the base list's view and refresh handling. It fetches by
 * matrix_id and is_qa instead of by user and status, and ignores taps.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;

import com.ixnevex.matrixnum.network.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** An account's questions ("matrix_id", "is_qa"). */
public class QaListFragment extends ManusListFragment {

    public static QaListFragment newInstance(int matrixId, String matrixName, int memberIdentify, String menuIcon, boolean isQa) {
        Bundle bundle = new Bundle();
        bundle.putInt("matrix_id", matrixId);
        bundle.putBoolean("is_qa", isQa);
        QaListFragment fragment = new QaListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void load() {
        Bundle args = getArguments();
        // getArguments is used without a null check, so this fragment must be created through
        // newInstance; is_qa true is sent as 1 and false as 0.
        Api.getInstance().service.getQaList(args.getInt("matrix_id"), args.getBoolean("is_qa") ? 1 : 0)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    if (tResult.data != null && adapter != null) {
                        adapter.addList(tResult.data);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Taps do nothing here.
     */
    @Override
    protected void onItemClick(int position) {
    }
}
