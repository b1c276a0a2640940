/*
 * Keeps one instance made by init from the application context; later calls to init are ignored.
 * getAppConfig answers at once from the cached config when there is one, and otherwise fetches it
 * from the server and answers on the main thread.
 */
package com.pelnelix.ventures.devkit;

import android.content.Context;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The kit's entry: initialised once with the app's context.
 */
public class TmDevkit {

    public interface AppConfigCallback {
        void onAppConfig(AppConfig appConfig);
    }

    private static TmDevkit instance;
    private final Context context;

    private TmDevkit(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so calls racing at start-up still create just one instance.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new TmDevkit(context);
        }
    }

    public static boolean isInit() {
        return instance != null;
    }

    /**
     * Returns null before init; isInit lets callers check first.
     */
    public static TmDevkit getInstance() {
        return instance;
    }

    /** Added to the web views' user agent. */
    public String getUserAgent() {
        return "TmDevkit/" + context.getPackageName();
    }

    /** The kept config at once if there is one, else the served one. */
    public void getAppConfig(AppConfigCallback callback) {
        // A cached config is wrapped in a new AppConfig, and the callback runs at once on the
        // caller's thread.
        AppConfig.Config config = AppConfiger.getInstance().getCachedConfig(context);
        if (config != null) {
            AppConfig appConfig = new AppConfig();
            appConfig.config = config;
            callback.onAppConfig(appConfig);
            return;
        }
        // A failed request, or a reply whose data is null (RxJava's map rejects null), reaches the
        // callback as null, so callers must handle null.
        ServerConfig.getAppConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onAppConfig, e -> callback.onAppConfig(null));
    }
}
