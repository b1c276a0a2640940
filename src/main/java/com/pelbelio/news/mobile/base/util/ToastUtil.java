/*
 * Shows a short toast through the Application, so callers need no Context.
 */
package com.pelbelio.news.mobile.base.util;

import android.widget.Toast;

public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(AppUtils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
