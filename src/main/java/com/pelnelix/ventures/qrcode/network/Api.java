/*
 * Builds the scan module's Retrofit service the first time getInstance is called, with Gson for
 * bodies and RxJava2 Observables for results. The base URL is read from Config only then, so later
 * changes to it do not reach an existing instance.
 */
package com.pelnelix.ventures.qrcode.network;

import com.ixnevex.fc.android.sdk.core.config.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The scan module's server calls. */
public class Api {

    private static Api instance;

    public final ApiService service;

    private Api() {
        service = new Retrofit.Builder()
                .baseUrl(Config.getInstance().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * synchronized, so concurrent first calls still build only one service.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }
}
