/*
 * Returns the device's ANDROID_ID from the secure settings, read through the application that
 * AppUtils holds.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.provider.Settings;

import com.pelbelio.news.mobile.base.util.AppUtils;

public class DeviceIdUtils {

    public static String getDeviceId() {
        return Settings.Secure.getString(AppUtils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
