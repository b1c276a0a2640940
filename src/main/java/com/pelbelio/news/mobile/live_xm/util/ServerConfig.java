package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

/** Process-wide settings of this module. */
public class ServerConfig {

    /** Whether the list player goes fullscreen when the device is turned. */
    public static boolean openFullScreenPlayer = false;

    /** "0" when nobody is signed in. */
    public static String getUserId(Context context) {
        User user = UserManager.getInstance().getUser();
        return user != null ? user.getId() : "0";
    }
}
