package com.pelnelix.ventures.devkit;

import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;

import io.reactivex.Observable;

/**
 * The server side of the kit: the app config as served.
 */
public class ServerConfig {

    public static Observable<AppConfig> getAppConfig() {
        return Api.getInstance().service.getAppConfig().map(result -> result.data);
    }
}
