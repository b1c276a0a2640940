package com.pelbelio.news.mobile.live_xm.network;

import com.ixnevex.fc.android.sdk.core.config.Config;

/** The V2 endpoints (config liveVersion "V2"), which take the config's header. */
public class Api2 {

    private static ApiService2 service;

    public static synchronized ApiService2 getService() {
        if (service == null) {
            service = Api.build(Config.getInstance().getBaseUrl()).create(ApiService2.class);
        }
        return service;
    }
}
