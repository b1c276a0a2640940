/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: turns the activity
 * with the device while enabled (landscape for a sideways device, portrait upright).
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean rotateWithSystem = true;
    private int screenType;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        // The player argument is never used in this stub; the library keeps it and checks the
        // player's state when the device turns.
        this.activity = activity;
        listener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                boolean autoRotate = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
                if (rotation < 0 || (rotateWithSystem && !autoRotate)) {
                    return;
                }
                if (rotation <= 30 || rotation >= 330) {
                    turn(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (rotation >= 230 && rotation <= 310) {
                    turn(1, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (rotation >= 30 && rotation <= 95) {
                    turn(2, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            }
        };
        listener.enable();
    }

    private void turn(int type, int orientation) {
        if (screenType != type) {
            screenType = type;
            activity.setRequestedOrientation(orientation);
        }
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    public int backToProtVideo() {
        if (screenType != 0) {
            turn(0, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return 500;
        }
        return 0;
    }
}
