/*
 * Draws the app's launcher icon into a new ARGB_8888 bitmap at the icon's intrinsic size;
 * getBitmap only forwards to getAppBitmap.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** The app's own icon, the last fallback for a missing logo. */
public class AppInfoUtils {

    public static Bitmap getAppBitmap(Context context) {
        Drawable icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // The intrinsic size is -1 for drawables that have none, such as a plain colour, and
        // createBitmap rejects sizes below 1, so both sides are clamped to at least 1.
        int w = Math.max(1, icon.getIntrinsicWidth());
        int h = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, w, h);
        icon.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmap(Context context) {
        return getAppBitmap(context);
    }
}
