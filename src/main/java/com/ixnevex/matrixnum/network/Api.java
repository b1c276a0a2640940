/*
 * Lazily builds one Retrofit client for the module's endpoints, converting JSON with Gson and
 * returning RxJava 2 Observables.
 */
package com.ixnevex.matrixnum.network;

import com.ixnevex.fc.android.sdk.core.config.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The module's server calls, on the app's base URL. */
public class Api {
    private static Api instance;

    public final ApiService service;

    private Api(String baseUrl) {
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The base URL is read
     * from Config only at that first call, so later changes to it are not seen.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api(Config.getInstance().getBaseUrl());
        }
        return instance;
    }
}
