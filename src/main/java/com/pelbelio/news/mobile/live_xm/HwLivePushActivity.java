/*
 * Runs a live RTMP push screen: it opens the camera and microphone through HwPublisher, publishes
 * to the URL passed in the intent once the start button is tapped, and shows an elapsed-time clock
 * until the scheduled end time. Start, user close and scheduled end are reported to the server by
 * openOffLive with codes 1, 2 and 3. A successful close or end report, or a failed end report,
 * leads to exit(). Lifecycle callbacks pause and resume the camera and recording, and a rotation
 * restarts publishing. An RTMP disconnect before the end time offers a retry through startPush or
 * an exit. Touch input drives tap-to-focus and pinch zoom, and all dialogs are created lazily and
 * reused.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.faucamp.simplertmp.RtmpHandler;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.widget.dialog.LoadingDialog;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.ui.FocusImageView;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.huawei.publishsdk.HwCameraView;
import com.huawei.publishsdk.HwEncodeHandler;
import com.huawei.publishsdk.HwPublisher;
import com.huawei.publishsdk.HwRecordHandler;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketException;
import java.util.Locale;

public class HwLivePushActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preview surface handed to the publisher; it also delivers auto-focus results to
     * autoFocusCallback.
     */
    private HwCameraView mCameraView;
    private HwPublisher mPublisher;
    private ScaleGestureDetector mScaleDetector;
    private static final int ZOOM_IN = 1;
    private static final int ZOOM_OUT = 0;
    /**
     * The zoom step equals ZOOM_IN, so each scale event moves the zoom by one level.
     */
    private static final int ZOOM_DELTA = ZOOM_IN;
    private ImageView mImvStart;
    private AlertDialog mCloseDialog;
    private AlertDialog mEndDialog;
    private AlertDialog mDisconnectDialog;
    /**
     * Set true on the first start tap and never cleared; startPush, onResume, onPause,
     * onConfigurationChanged and the start button all branch on it.
     */
    private boolean mIsStart;
    private String mPublisherUrl;
    private LoadingDialog mLoadingDialog;
    /**
     * Defaults to 0 when the intent has no "live_id" extra, and it is sent to the server as is.
     */
    private int mLiveId;
    private Disposables mDisposables = new Disposables();
    private TextView mTvPushTime;
    /**
     * Seconds shown since the first start; it is never reset, so a restart after rotation or
     * reconnect keeps counting from the old value.
     */
    public int mTimeCount = 0;
    /**
     * Absolute end time in epoch milliseconds, compared with System.currentTimeMillis(). With the
     * default of 0, the first tick already shows the end dialog.
     */
    private long mEndTime;
    /**
     * Runs on the main thread because the Handler is built in field initialisation during activity
     * creation, so the tick may touch views directly.
     */
    private Handler mTimeHandler = new Handler(new HandlerCallback());// 定时器
    private static final int MSG_TICK = 1;
    private FocusImageView mFocusView;// 对焦视图
    /**
     * True while a single finger is down; a second pointer clears it so a pinch does not also
     * trigger a focus.
     */
    public boolean mIsFocus;//是否聚焦

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_live_push);
        // Keeps the screen awake while streaming.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Lets the screen follow all sensor orientations; the resulting changes reach
        // onConfigurationChanged and restart publishing.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        mPublisherUrl = getIntent().getStringExtra("stream_publish_url");
        mLiveId = getIntent().getIntExtra("live_id", 0);
        mEndTime = getIntent().getLongExtra("end_time", 0);
        mCameraView = findViewById(R.id.camera_view);
        mTvPushTime = findViewById(R.id.tm_push_controll_time);
        ImageView imvSwitch = this.findViewById(R.id.switch_camera);
        ImageView imvClose = this.findViewById(R.id.close_this);
        mImvStart = this.findViewById(R.id.start);
        mFocusView = this.findViewById(R.id.focusImageView);
        mImvStart.setOnClickListener(this);
        imvSwitch.setOnClickListener(this);
        imvClose.setOnClickListener(this);

        mLoadingDialog = new LoadingDialog(this);

        // The camera preview starts here, before any publishing; publishing waits for the start
        // button.
        initPush();
    }

    private class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            // Each tick adds one second and reschedules itself one second later until the end time
            // is reached. After that no more ticks run, and the end dialog is shown once.
            if (message.what == MSG_TICK) {
                mTimeCount++;
                mTvPushTime.setText(getTime(mTimeCount));
                if (System.currentTimeMillis() >= mEndTime) {
                    showEnd();
                } else {
                    mTimeHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                }
            }
            return true;
        }
    }

    /**
     * Formats elapsed seconds as mm:ss, adding hours from 60 minutes on. For example, 125 gives
     * "02:05" and 3725 gives "01:02:05".
     */
    private String getTime(int time) {
        StringBuilder builder = new StringBuilder();
        int second = time % 60;
        int minute = time / 60;
        int hour = 0;
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour > 0) {
            builder.append(String.format(Locale.CHINESE, "%02d", hour));
            builder.append(":");
        }
        builder.append(String.format(Locale.CHINESE, "%02d", minute))
                .append(":")
                .append(String.format(Locale.CHINESE, "%02d", second));

        return builder.toString();
    }

    /**
     * The publisher must be fully configured before startCamera; the handlers set here route
     * encoder, RTMP and recording events to the listeners below.
     */
    private void initPush() {
        // The null and false arguments are passed straight to the SDK constructor.
        mPublisher = new HwPublisher(this, mCameraView, null, false);
        // Both the encoder and the RTMP handler are set to the H.264 MIME type "video/avc".
        mPublisher.setEncodeHandler(new HwEncodeHandler(new EncodeListener()), "video/avc");
        mPublisher.setRtmpHandler(new RtmpHandler(new RtmpListener()), "video/avc");
        mPublisher.setRecordHandler(new HwRecordHandler(new RecordListener()));

        mPublisher.setPreviewResolution(1280, 720);
        // The preview is captured landscape at 1280x720, and the output is sent portrait at
        // 720x1280.
        mPublisher.setOutputResolution(720, 1280);
        mPublisher.setVideoHDMode();
        mPublisher.setVfps(15);
        mPublisher.startCamera();
        mPublisher.startAudioRecord();
        mPublisher.setStatisticEnable(true);

        mCameraView.setAutoFocusCallback(autoFocusCallback);
        // Pinch gestures reach this detector through onTouchEvent.
        mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    /**
     * Only changes the on-screen focus indicator; the focus point itself is set in onTouchEvent.
     */
    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                mFocusView.onFocusSuccess();
            } else {
                mFocusView.onFocusFailed();
            }
        }
    };

    /**
     * Safe to call repeatedly, for a first start, a rotation or a reconnect retry. Any running
     * publish and record are stopped before publishing again.
     */
    private void startPush() {
        // onClick sets mIsStart before calling here, so these stop calls run on every start,
        // including the first.
        if (mIsStart) {
            mPublisher.stopPublish();
            mPublisher.stopRecord();
        }
        mPublisher.startCamera();
        mPublisher.startAudioRecord();
        mPublisher.startPublish(mPublisherUrl);
        // Every call reports code 1, so the server is told of a start again after each rotation or
        // reconnect.
        openOffLive(1);

        //开启定时器
        mTimeHandler.removeMessages(MSG_TICK);
        // Only this one tick chain runs, because earlier ones are removed first; without the
        // removal the clock would advance twice per second after a restart.
        mTimeHandler.sendEmptyMessage(MSG_TICK);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start) {
            // Once started, the start button only offers to close; a live cannot be paused from
            // it.
            if (mIsStart) {
                showClose();
            } else {
                mIsStart = true;
                mImvStart.setImageResource(R.mipmap.live_push_stop);
                startPush();
            }
        } else if (id == R.id.close_this) {
            showClose();
        } else if (id == R.id.switch_camera) {
            // Cycles through the device cameras by index. For example, with 2 cameras, id 1
            // becomes (1 + 1) % 2 = 0.
            mPublisher.switchCameraFace((mPublisher.getCamraId() + 1) % Camera.getNumberOfCameras());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recording is paused and resumed only after a start, because it only exists after
        // startPush.
        if (mIsStart) {
            mPublisher.resumeRecord();
        }
        mPublisher.startCamera();
    }

    @Override
    protected void onPause() {
        if (mIsStart) {
            mPublisher.pauseRecord();
        }
        mPublisher.stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are dropped, so no tick updates views or opens a dialog after destruction.
        mTimeHandler.removeCallbacksAndMessages(null);
        // Disposes pending server calls, so their callbacks don't show toasts or call exit on a
        // destroyed activity.
        mDisposables.clear();
        if (mPublisher != null) {
            mPublisher.stopPublish();
            mPublisher.stopRecord();
            mPublisher.stopAudioRecord();
            mPublisher.stopCamera();
            mPublisher.release();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Publishing is stopped and, once the live was started, restarted so the stream uses the
        // new screen orientation. startPush() also reports the start (1) to the server again.
        mPublisher.stopPublish();
        mPublisher.stopRecord();
        // The new orientation is passed to the publisher before any restart, so the next startPush
        // publishes with it.
        mPublisher.setScreenOrientation(newConfig.orientation);
        if (mIsStart) {
            startPush();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mScaleDetector != null) {
            // The scale detector sees every event first, and the focus logic below then runs on
            // the same event.
            mScaleDetector.onTouchEvent(event);
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mIsFocus = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mIsFocus = false;
                break;
            // A plain tap focuses on lift-off. If a second finger touched down since the first one
            // went down, mIsFocus is false and nothing happens.
            case MotionEvent.ACTION_UP:
                Point point = new Point((int) event.getX(), (int) event.getY());
                if (mIsFocus) {
                    mFocusView.startFocus(point);
                    if (mPublisher != null) {
                        mPublisher.setFocus(point);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale factor is truncated. For example, 1.05 becomes 1, which zooms in, and 0.95
            // becomes 0, which zooms out. A factor of 2 or more matches neither, so the zoom is
            // left as it is.
            int action = (int) detector.getScaleFactor();
            if (mPublisher != null) {
                int zoom = mPublisher.getZoom();
                if (action == ZOOM_IN) {
                    // The zoom is kept within 0 to getMaxZoom(), and it is written back even when
                    // unchanged.
                    if (zoom < mPublisher.getMaxZoom()) {
                        zoom = zoom + ZOOM_DELTA;
                    }
                } else if (action == ZOOM_OUT) {
                    if (zoom > 0) {
                        zoom = zoom - ZOOM_DELTA;
                    }
                }
                mPublisher.setZoom(zoom);
            }
            return true;
        }
    }

    private void showClose() {
        // Built once and reused; the isShowing check stops a second tap from stacking a second
        // copy.
        if (mCloseDialog == null) {
            mCloseDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.higgess_news_base_alert))
                    .setMessage(getResources().getString(R.string.biz_lieve_xm_live_finish))
                    .setNegativeButton(getResources().getString(R.string.higgess_news_base_cancel), (dialog, button) -> dialog.dismiss())
                    .setPositiveButton(getResources().getString(R.string.higgess_news_base_confirm), (dialog, button) -> {
                        dialog.dismiss();
                        // Code 2 marks a close by the user; the screen exits only after the server
                        // call succeeds.
                        openOffLive(2);
                    })
                    .create();
        }

        if (!mCloseDialog.isShowing()) {
            mCloseDialog.show();
        }
    }

    private void showEnd() {
        if (mEndDialog == null) {
            // Has no cancel button, so the only way on from a scheduled end is to report code 3.
            mEndDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.higgess_news_base_alert))
                    .setMessage(getResources().getString(R.string.biz_lieve_xm_live_is_finished))
                    .setPositiveButton(getResources().getString(R.string.higgess_news_base_confirm), (dialog, button) -> {
                        dialog.dismiss();
                        openOffLive(3);
                    })
                    .create();
        }

        if (!mEndDialog.isShowing()) {
            mEndDialog.show();
        }
    }

    private void showDisconnected() {
        // Disconnects after the scheduled end are ignored, since the end dialog handles that case.
        if (System.currentTimeMillis() >= mEndTime) {
            return;
        }
        if (mDisconnectDialog == null) {
            // Not cancelable, so the user must choose to exit or retry; a retry runs startPush
            // again, with the same URL.
            mDisconnectDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.higgess_news_base_alert))
                    .setCancelable(false)
                    .setMessage(getResources().getString(R.string.biz_lieve_xm_live_duankai))
                    .setNegativeButton(getResources().getString(R.string.higgess_news_base_cancel), (dialog, button) -> {
                        dialog.dismiss();
                        exit();
                    })
                    .setPositiveButton(getResources().getString(R.string.higgess_news_base_confirm), (dialog, button) -> {
                        dialog.dismiss();
                        startPush();
                    })
                    .create();
        }
        if (!mDisconnectDialog.isShowing()) {
            mDisconnectDialog.show();
        }
    }

    private class EncodeListener implements HwEncodeHandler.HwEncodeListener {
        @Override
        public void onNetworkWeak() {

        }

        @Override
        public void onNetworkResume() {

        }

        @Override
        public void onEncodeIllegalArgumentException(IllegalArgumentException e) {

        }
    }

    private class RecordListener implements HwRecordHandler.HwRecordListener {

        @Override
        public void onRecordPause() {

        }

        @Override
        public void onRecordResume() {

        }

        @Override
        public void onRecordStarted(String s) {

        }

        @Override
        public void onRecordFinished(String s) {

        }

        @Override
        public void onRecordIOException(IOException e) {

        }

        @Override
        public void onRecordIllegalArgumentException(IllegalArgumentException e) {

        }
    }

    private class RtmpListener implements RtmpHandler.RtmpListener {

        @Override
        public void onRtmpConnecting(String s) {

        }

        @Override
        public void onRtmpConnected(String s) {

        }

        @Override
        public void onRtmpVideoStreaming() {

        }

        @Override
        public void onRtmpAudioStreaming() {

        }

        @Override
        public void onRtmpStopped() {

        }

        /**
         * The only RTMP event that changes the UI; the other callbacks are empty or just print the
         * stack trace.
         */
        @Override
        public void onRtmpDisconnected() {
            showDisconnected();
        }

        @Override
        public void onRtmpVideoFpsChanged(double v) {

        }

        @Override
        public void onRtmpVideoBitrateChanged(double v) {

        }

        @Override
        public void onRtmpAudioBitrateChanged(double v) {

        }

        @Override
        public void onRtmpSocketException(SocketException e) {

        }

        @Override
        public void onRtmpIOException(IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
            e.printStackTrace();
        }

        @Override
        public void onRtmpIllegalStateException(IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // 1: start live, 2: close by user, 3: end by schedule
    private void openOffLive(int open) {
        // A loading dialog blocks the screen only for the closing codes; a start report runs in
        // the background.
        if (open == 2 || open == 3) {
            mLoadingDialog.show();
        }
        AppConfig.Config config = AppConfiger.getInstance().getConfig(HwLivePushActivity.this);
        Observable<?> v1Observable = Api.getInstance().service.openOffLive(ServerConfig.getUserId(HwLivePushActivity.this), mLiveId, open);
        Observable<?> observable = null;
        // The V2 endpoint, with the configured header, is used only when the app config names "V2"
        // as the live version. A null config, an empty value or any other value falls back to the
        // V1 service.
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            observable = Api2.getService().openOffLiveV2(config.header, ServerConfig.getUserId(HwLivePushActivity.this), mLiveId, open);
        } else {
            observable = v1Observable;
        }

        // The request runs on the IO scheduler, and its result is handled on the main thread so
        // dialogs and toasts can be touched.
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiRep -> {
                    if (open == 1) {
                        LogUtils.d("test", "开启直播");
                    } else if (open == 2 || open == 3) {
                        mLoadingDialog.dismiss();
                        ToastUtil.showToast(getResources().getString(R.string.biz_lieve_xm_live_is_completed));
                        exit();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    mLoadingDialog.dismiss();
                    // When a report fails, only a scheduled end still exits. A failed user close
                    // leaves the screen open, with the dialog dismissed, so the user can try
                    // again.
                    if (open == 3) {
                        exit();
                    }
                });

        // Tracked so that onDestroy can dispose it.
        mDisposables.add(disposable);
    }

    private void exit() {
        // Portrait is forced before leaving the screen.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // finish() is posted 200 ms later through the start button's view, so the orientation
        // request is made before the activity finishes.
        mImvStart.postDelayed(() -> finish(), 200);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it goes through the same close confirmation and server
        // report as the close button.
        showClose();
    }
}
