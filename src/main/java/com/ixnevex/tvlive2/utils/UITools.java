/*
 * Toast and dp-to-pixel helpers for the TV and radio module.
 */
package com.ixnevex.tvlive2.utils;

import android.content.Context;
import android.widget.Toast;

public class UITools {

    public static int dip2px(Context context, int dp) {
        // Rounds to the nearest pixel: 8 dp at density 1.5 is 12, plus 0.5 gives 12.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void toastShowLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
