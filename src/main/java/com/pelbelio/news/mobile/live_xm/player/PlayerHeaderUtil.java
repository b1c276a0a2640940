package com.pelbelio.news.mobile.live_xm.player;

import com.ixnevex.fc.android.sdk.core.config.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP headers sent with every video request: the app's server as referer, for sources that check it.
 */
public class PlayerHeaderUtil {

    public static Map<String, String> getHeader() {
        Map<String, String> header = new HashMap<>();
        header.put("Referer", Config.getInstance().getBaseUrl());
        return header;
    }
}
