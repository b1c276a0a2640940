package com.ixnevex.matrixnum.utils;

import android.content.Context;

import com.ixnevex.fc.android.sdk.core.user.UserManager;

/** The module's one-time set-up: the signed-in user is read from the device. */
public class MatrixnumUtis {

    public static void initModule(Context context) {
        if (UserManager.getInstance().getUser() == null) {
            UserManager.getInstance().init(context.getApplicationContext());
        }
    }
}
