/*
 * Static helpers for this module: toasts, a sign-in check that opens the login screen, an MD5 hex
 * string, screen width and dp-to-pixel conversion, and title bar colours taken from the shared
 * Config.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UITools {

    public static void toastShowLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /** The signed-in user; with none, opens the sign-in screen and returns null. */
    public static User toLogin(Context context) {
        // A null user means nobody is signed in, and the method then sends the user to sign in.
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            // The login screen is reached by an implicit action built from the package name, and
            // setPackage keeps the intent inside this app.
            Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
            intent.setPackage(context.getPackageName());
            // A context that is not an Activity, such as the application, cannot start an activity
            // without FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        // Callers must check for null: the login screen was only started, so no user exists yet.
        return user;
    }

    /** The MD5 of the string as 32 lower-case hex digits. */
    public static String parseStrToMd5L32(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes());
            // The signum 1 keeps the 16 bytes positive, and %032x pads leading zeros, so a digest
            // starting with byte 0x0a still gives 32 digits, not 31.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // null is returned only if the platform offers no MD5.
            return null;
        }
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 is 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Colours a screen's second title bar with the app's title bar colour. */
    public static void initSecondTitleBar(Activity activity, View titleBar) {
        if (titleBar != null) {
            titleBar.setBackgroundColor(Config.getInstance().getTitleBarColor());
        }
    }

    public static void setImageColor(ImageView imageView) {
        imageView.setColorFilter(Config.getInstance().getTitleTextColor());
    }

    public static void setTitleColor(TextView textView) {
        textView.setTextColor(Config.getInstance().getTitleTextColor());
    }
}
