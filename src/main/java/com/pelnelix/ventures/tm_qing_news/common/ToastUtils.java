/*
 * Shows a short toast, doing nothing when the context or the message is null.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
