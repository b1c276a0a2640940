/*
 * Stand-in for the Huawei publish SDK's HwRecordHandler (com.huawei.publishsdk), which is not
 * served: carries local-recording events to the main thread.
 */
package com.huawei.publishsdk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class HwRecordHandler extends Handler {

    public interface HwRecordListener {
        void onRecordPause();

        void onRecordResume();

        void onRecordStarted(String msg);

        void onRecordFinished(String msg);

        void onRecordIOException(IOException e);

        void onRecordIllegalArgumentException(IllegalArgumentException e);
    }

    private final HwRecordListener listener;

    public HwRecordHandler(HwRecordListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    public void notifyRecordPause() {
        post(listener::onRecordPause);
    }

    public void notifyRecordResume() {
        post(listener::onRecordResume);
    }
}
