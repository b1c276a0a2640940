package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/**
 * The app config: loaded from the server at the first start and kept on the device; later starts
 * use the kept one and refresh it in the background for the next start.
 */
public class AppConfiger {
    private static final AppConfiger INSTANCE = new AppConfiger();
    private static final String SP = "tm_qing_news_app_config";

    private Context loadedFor;
    private AppConfig.Config config;

    public static AppConfiger getInstance() {
        return INSTANCE;
    }

    /** The config, or null when none is kept and the server can't be reached. */
    public synchronized AppConfig.Config getConfig(Context context) {
        Context app = context.getApplicationContext();
        if (app == loadedFor && config != null) {
            return config;
        }
        AppConfig.Config kept = getCachedConfig(app);
        if (kept == null) {
            kept = fetch(app);
        } else {
            Schedulers.io().scheduleDirect(() -> fetch(app));
        }
        loadedFor = app;
        config = kept;
        return kept;
    }

    /** The config kept on the device, if any. */
    public AppConfig.Config getCachedConfig(Context context) {
        String json = context.getSharedPreferences(SP, Context.MODE_PRIVATE).getString("config", null);
        return json == null ? null : new Gson().fromJson(json, AppConfig.Config.class);
    }

    private static AppConfig.Config fetch(Context app) {
        try {
            AppConfig appConfig = Api.getInstance().service.getAppConfig()
                    .subscribeOn(Schedulers.io())
                    .timeout(10, TimeUnit.SECONDS)
                    .blockingFirst().data;
            if (appConfig == null || appConfig.config == null) {
                return null;
            }
            SharedPreferences sp = app.getSharedPreferences(SP, Context.MODE_PRIVATE);
            sp.edit().putString("config", new Gson().toJson(appConfig.config)).apply();
            return appConfig.config;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
