/*
 * Stand-in for the Huawei publish SDK's HwCameraView (com.huawei.publishsdk), which is not served:
 * the surface the camera preview shows on.
 */
package com.huawei.publishsdk;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class HwCameraView extends SurfaceView {

    Camera.AutoFocusCallback autoFocusCallback;

    public HwCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        autoFocusCallback = callback;
    }
}
