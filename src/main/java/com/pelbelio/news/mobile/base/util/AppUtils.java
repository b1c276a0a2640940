package com.pelbelio.news.mobile.base.util;

import android.app.Application;

/**
 * The running Application, for the static helpers that take no Context (ToastUtil, DeviceIdUtils).
 */
public class AppUtils {

    private static Application app;

    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return app;
    }
}
