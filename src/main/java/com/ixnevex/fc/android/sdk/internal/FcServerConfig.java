package com.ixnevex.fc.android.sdk.internal;

import cover.aheading.news.lezhi.BuildConfig;

/**
 * The social platforms the app is set up for; a null entry leaves that platform out of the share
 * sheet. Each holds the platform's app id.
 */
public class FcServerConfig {

    public static String WX_CONFIG = BuildConfig.WX_APP_ID;

    // The QQ SDK is not part of this build.
    public static String QQ_CONFIG = null;

    public static String WEIBO_CONFIG = BuildConfig.WB_APP_ID.isEmpty() ? null : BuildConfig.WB_APP_ID;
}
