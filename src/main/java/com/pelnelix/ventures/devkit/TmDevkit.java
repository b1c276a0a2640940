package com.pelnelix.ventures.devkit;

import android.content.Context;

import com.pelnelix.ventures.devkit.pojo.AppConfig;

/** The dev kit: its set-up, the web user agent and the app config. */
public class TmDevkit {

    public interface AppConfigCallback {
        void onAppConfig(AppConfig appConfig);
    }

    private static TmDevkit instance;
    private AppConfig appConfig;

    public static void init(Context context) {
        if (instance == null) {
            instance = new TmDevkit();
        }
    }

    public static boolean isInit() {
        return instance != null;
    }

    public static TmDevkit getInstance() {
        if (instance == null) {
            instance = new TmDevkit();
        }
        return instance;
    }

    public String getUserAgent() {
        return "";
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void getAppConfig(AppConfigCallback callback) {
        callback.onAppConfig(appConfig);
    }
}
