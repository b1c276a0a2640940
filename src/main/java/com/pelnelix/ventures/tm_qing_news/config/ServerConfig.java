package com.pelnelix.ventures.tm_qing_news.config;

import android.content.Context;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

/**
 * The news module's settings from the host app.
 */
public class ServerConfig {
    /** The name shown for topics; null: the module's own. */
    public static String themeAlias;
    /** Whether channel edits are also posted as EditChannelEvent (for a uniapp host). */
    public static boolean checkUniapp;
    /** The list titles' colour ("#RRGGBB"); null: the layouts' own. */
    public static String itemTitleTextColor;
    /** The user's area code added to H5 pages; null: none. */
    public static String areaCode;

    public static int getThemeColor(Context context) {
        return Config.getInstance().getThemeColor();
    }

    /** The signed-in user's id, or null. */
    public static String getUserId(Context context) {
        User user = UserManager.getInstance().getUser();
        return user == null ? null : user.getId();
    }

    public static String getUserMobile() {
        User user = UserManager.getInstance().getUser();
        return user == null ? null : user.getMobile();
    }
}
