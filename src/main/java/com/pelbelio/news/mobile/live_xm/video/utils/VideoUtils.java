/*
 * Static helpers for the video module: initModule keeps the application context, and setUser calls
 * it again. hookShare builds a share page from a VideoItem. followMatrix and editPoint send
 * account actions to the server through Api. The track methods only write debug logs under one
 * tag.
 */
package com.pelbelio.news.mobile.live_xm.video.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ixnevex.android.easysocial.pojo.WebPageObject;
import com.ixnevex.fc.android.sdk.core.share.ShareX;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class VideoUtils {

    /**
     * Every tracking method logs under this one tag, so the events can be filtered together.
     */
    private static final String TAG = "VideoUtils";
    /**
     * Holds the application context and never an activity, so the static field keeps no screen
     * alive.
     */
    private static Context appContext;

    public static void initModule(Context context) {
        // getApplicationContext is used even when an activity is passed in.
        appContext = context.getApplicationContext();
    }

    /** The module reads the user from UserManager on each request; this marks a new sign-in. */
    public static void setUser(Context context) {
        initModule(context);
    }

    /** Stops in-app audio before a page that plays its own sound. */
    public static void closeAudio() {
        // isInitialize is checked first, so a music player that was never set up is left alone.
        if (MusicPlayer.isInitialize() && MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
        }
    }

    /** A paid item (pay_type other than 0) shows the VIP badge. */
    public static void setVipIcon(ImageView imageView, int payType) {
        // Any pay_type other than 0, such as 1 or 2, shows the badge.
        if (payType != 0) {
            imageView.setImageResource(R.drawable.live_xm_vip);
            imageView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the layout closes the gap; reused views also get
            // reset this way.
            imageView.setVisibility(View.GONE);
        }
    }

    public static void hookShare(Context context, VideoItem item, String moduleName) {
        WebPageObject page = new WebPageObject();
        page.pageUrl = item.getVideo_src();
        page.title = item.getVideo_title();
        page.imgUrl = item.getVideo_img();
        // The id goes as text; for example 42 becomes "42".
        page.infoId = String.valueOf(item.getVideo_id());
        page.component = moduleName;
        ShareX.with(context).share(page);
    }

    /** Follows the video's media account; its follow button hides once the server keeps it. */
    public static Disposable followMatrix(Context context, VideoItem item, ImageView button) {
        // The caller owns the returned Disposable and must dispose it when its screen goes away.
        return Api.getInstance().service.followMatrix(ServerConfig.getUserId(context), item.getMatrix_id())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.code == 200) {
                        // is_follow is set on the caller's own item, so other views that read the
                        // same object see the follow.
                        item.is_follow = 1;
                        button.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showToast(resp.msg);
                    }
                }, e -> ToastUtil.showToast(context.getString(R.string.live_xm_request_failed)));
    }

    /** Where the user stopped watching, so the server can resume there. */
    public static void editPoint(Context context, String videoId, int seconds) {
        // There is no observeOn: the reply is ignored and no UI is touched, so it may finish on
        // the io thread; errors only print a stack trace.
        Api.getInstance().service.editPoint(ServerConfig.getUserId(context), videoId, seconds)
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                }, Throwable::printStackTrace);
    }

    // Play and view tracking goes to the log (the analytics host is not part of this app).

    public static void trackShowDetails(int id, String moduleName, String uuid) {
        // Each tracking method logs the event name, module name, id and, where given, the uuid at
        // debug level.
        Log.d(TAG, "showDetails " + moduleName + " " + id + " " + uuid);
    }

    public static void disDetails(int id, String moduleName, String uuid) {
        Log.d(TAG, "disDetails " + moduleName + " " + id + " " + uuid);
    }

    public static void trackShow(int id, String moduleName) {
        Log.d(TAG, "show " + moduleName + " " + id);
    }

    public static void playVideo(int id, String moduleName, String uuid) {
        Log.d(TAG, "play " + moduleName + " " + id + " " + uuid);
    }

    public static void stopVideo(int id, String moduleName, String uuid) {
        Log.d(TAG, "stop " + moduleName + " " + id + " " + uuid);
    }

    public static void videoInFull(int id, String moduleName, String uuid) {
        Log.d(TAG, "inFull " + moduleName + " " + id + " " + uuid);
    }

    public static void videoOutFull(int id, String moduleName, String uuid) {
        Log.d(TAG, "outFull " + moduleName + " " + id + " " + uuid);
    }
}
