/*
 * Stand-in for the Huawei publish SDK's HwEncodeHandler (com.huawei.publishsdk), which is not
 * served: carries encoder events to the main thread. The stand-in encodes nothing, so it has none.
 */
package com.huawei.publishsdk;

import android.os.Handler;
import android.os.Looper;

public class HwEncodeHandler extends Handler {

    public interface HwEncodeListener {
        void onNetworkWeak();

        void onNetworkResume();

        void onEncodeIllegalArgumentException(IllegalArgumentException e);
    }

    private final HwEncodeListener listener;

    public HwEncodeHandler(HwEncodeListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }
}
