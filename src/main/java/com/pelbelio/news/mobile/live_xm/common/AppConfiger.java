package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;

import com.pelnelix.ventures.devkit.pojo.AppConfig;

/**
 * The app config for this module's screens: the one the news module loads and keeps.
 */
public class AppConfiger {

    private static final AppConfiger INSTANCE = new AppConfiger();

    public static AppConfiger getInstance() {
        return INSTANCE;
    }

    public AppConfig.Config getConfig(Context context) {
        return com.pelnelix.ventures.tm_qing_news.common.AppConfiger.getInstance().getConfig(context);
    }
}
