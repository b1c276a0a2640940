/*
 * Holds one Retrofit client for the app server's base URL, built on first use, with Gson bodies
 * and RxJava2 Observables as call results. build is package-visible so Api2 makes its service the
 * same way.
 */
package com.pelbelio.news.mobile.live_xm.network;

import com.ixnevex.fc.android.sdk.core.config.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    private static Api instance;

    public final ApiService service;

    private Api() {
        service = build(Config.getInstance().getBaseUrl()).create(ApiService.class);
    }

    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
