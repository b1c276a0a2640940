package com.pelnelix.ventures.tm_qing_news.web;

/**
 * What an H5Fragment tells the Activity that hosts it.
 */
public interface H5Callback {

    void getCacheUrlSize(int size);

    void reportTrack();

    void updateJsInfo(JSInfo jsInfo);
}
