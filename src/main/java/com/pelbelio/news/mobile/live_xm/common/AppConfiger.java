package com.pelbelio.news.mobile.live_xm.common;

import android.content.Context;

import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.schedulers.Schedulers;

/**
 * The app config for this module's screens. Loaded from the server on first use; until it has
 * come, getConfig answers null (the callers treat null as "all switches off").
 */
public class AppConfiger {

    private static final AppConfiger INSTANCE = new AppConfiger();

    private volatile AppConfig.Config config;
    private boolean loading;

    public static AppConfiger getInstance() {
        return INSTANCE;
    }

    public AppConfig.Config getConfig(Context context) {
        if (config == null) {
            load();
        }
        return config;
    }

    private synchronized void load() {
        if (loading) {
            return;
        }
        loading = true;
        Api.getInstance().service.getAppConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(resp -> {
                    config = resp.data;
                    loading = false;
                }, throwable -> {
                    throwable.printStackTrace();
                    loading = false;
                });
    }
}
