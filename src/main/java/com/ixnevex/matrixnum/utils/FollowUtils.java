/*
 * Sends either an add-follow or a cancel-follow request for a user and an account, and reports the
 * outcome through FollowCallBack on the main thread. A reply code of 200 goes to onSucc with the
 * reply's data and message; any other code, or a request error, goes to onFail. The subscription
 * is not returned to the caller.
 */
package com.ixnevex.matrixnum.utils;

import android.content.Context;

import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.TResult;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.NetDataUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FollowUtils {

    /**
     * Both methods are called on the main thread, after the request finishes.
     */
    public interface FollowCallBack {
        void onSucc(Matrixlist matrixlist, String msg);

        void onFail(String msg);
    }

    /** Follows the account, or cancels the follow when isFollow is 1. */
    public static void followOrCancel(Context context, int matrixId, String userId, int isFollow, FollowCallBack callBack) {
        // An isFollow of 1 selects the cancel request; 0 or any other value selects the add
        // request.
        Observable<TResult<Matrixlist>> call = isFollow == 1
                ? Api.getInstance().service.cancelFollow(matrixId, userId)
                : Api.getInstance().service.addFollow(matrixId, userId);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tResult -> {
                    if (tResult.code == 200) {
                        callBack.onSucc(tResult.data, tResult.message);
                    } else {
                        callBack.onFail(tResult.message);
                    }
                }, throwable -> callBack.onFail(NetDataUtil.getMessage(throwable)));
    }
}
