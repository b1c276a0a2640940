/*
 * Gives one-shot device location through the AMap location SDK from a single shared instance that
 * holds at most one client at a time. Each location call tears down the previous client and builds
 * a new one on the application context, asking for high accuracy, a single fix and an address,
 * then passes results straight to the caller's listener.
 */
package com.pelnelix.ventures.tm_qing_news.lbs;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location through the AMap location SDK.
 */
public class LbsHelper {

    private static final LbsHelper INSTANCE = new LbsHelper();

    private AMapLocationClient client;

    public static LbsHelper getInstance() {
        return INSTANCE;
    }

    /** Locates once; the listener gets the result (or an AMapLocation with an error code). */
    public void location(Context context, AMapLocationListener listener) {
        try {
            // Drops any client left from an earlier call before building the new one, so
            // back-to-back calls do not leave two clients running.
            destroy();
            Context app = context.getApplicationContext();
            AMapLocationClient.updatePrivacyShow(app, true, true);
            AMapLocationClient.updatePrivacyAgree(app, true);
            client = new AMapLocationClient(app);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            client.setLocationOption(option);
            client.setLocationListener(listener);
            client.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure during setup ends with a null result rather than an AMapLocation, so
            // listeners must check for null.
            listener.onLocationChanged(null);
        }
    }

    /**
     * Stops and releases the current client; calling it again does nothing once client is null.
     */
    public void destroy() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }
}
