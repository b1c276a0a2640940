/*
 * Holds one Retrofit-built ApiService for the news server, with Gson for bodies and RxJava 2
 * Observables for calls. getInstance reads the base URL from Config on every call and rebuilds the
 * service when the URL differs, so callers fetch the service through getInstance each time instead
 * of keeping it.
 */
package com.pelnelix.ventures.tm_qing_news.network;

import com.ixnevex.fc.android.sdk.core.config.Config;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The news module's server, at the app's base URL.
 */
public class Api {
    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static Api instance;

    public final ApiService service;
    private final String baseUrl;

    private Api(String baseUrl) {
        this.baseUrl = baseUrl;
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized Api getInstance() {
        String baseUrl = Config.getInstance().getBaseUrl();
        // The base URL is one setting: follow it if it changes.
        if (instance == null || !instance.baseUrl.equals(baseUrl)) {
            instance = new Api(baseUrl);
        }
        return instance;
    }
}
