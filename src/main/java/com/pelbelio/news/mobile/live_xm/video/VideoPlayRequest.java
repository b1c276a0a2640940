/*
 * Each call sends one request on the io scheduler and handles the answer on the main thread. It
 * then sets the given views from the VideoItem's fields, not from what the user tapped. starVideo
 * works on the item passed to it, while videoPraiseRequest works on the item given to the
 * constructor.
 */
package com.pelbelio.news.mobile.live_xm.video;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Star (collect) and like requests of one video; the views follow the server's answer. */
public class VideoPlayRequest {

    private final Context context;
    private final VideoItem videoItem;

    public VideoPlayRequest(Context context, VideoItem videoItem) {
        this.context = context;
        this.videoItem = videoItem;
    }

    /** isStarred: the item is starred now, so the request removes the star. */
    public void starVideo(boolean isStarred, CheckBox checkBox, VideoItem item, String moduleName) {
        // Sends 0 to remove the star and 1 to add it, the opposite of the current state.
        Api.getInstance().service.starVideo(ServerConfig.getUserId(context), item.getVideo_id(), isStarred ? 0 : 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The box is re-enabled on both the success and the error path, so it can be
                    // tapped again whatever the result.
                    checkBox.setEnabled(true);
                    if (resp.code == 200 && resp.data != null) {
                        item.star_id = resp.data.star_id;
                    } else {
                        ToastUtil.showToast(resp.msg);
                    }
                    // The box follows star_id, so after a refused request it shows the item's old
                    // state: checked when star_id is nonzero.
                    checkBox.setChecked(item.star_id != 0);
                }, throwable -> {
                    checkBox.setEnabled(true);
                    // On a network error the box goes back to its state before the tap.
                    checkBox.setChecked(isStarred);
                    ToastUtil.showToast(context.getString(R.string.live_xm_request_failed));
                });
    }

    /** isLike: the request adds a like (else it takes it back); textNum shows the new count. */
    public void videoPraiseRequest(boolean isLike, CheckBox checkBox, TextView textNum, String moduleName) {
        // 1 adds a like and 0 takes it back.
        Api.getInstance().service.praiseVideo(ServerConfig.getUserId(context), videoItem.getVideo_id(), isLike ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.code == 200 && resp.data != null) {
                        videoItem.like_id = resp.data.like_id;
                        // The server's count replaces the local one; it is not incremented here.
                        videoItem.thumbsUpNumFront = resp.data.thumbsUpNumFront;
                    } else {
                        ToastUtil.showToast(resp.msg);
                    }
                    // After a refused request, like_id and the count are unchanged, so the box and
                    // the number show their old values again.
                    checkBox.setChecked(videoItem.like_id != 0);
                    textNum.setText(String.valueOf(videoItem.thumbsUpNumFront));
                }, throwable -> {
                    // On a network error the box is set to the opposite of the requested state,
                    // and the number is left as it is.
                    checkBox.setChecked(!isLike);
                    ToastUtil.showToast(context.getString(R.string.live_xm_request_failed));
                });
    }
}
