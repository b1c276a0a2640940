/*
 * Small view helpers that apply the app's look: colours from the SDK Config or ServerConfig, dp
 * sizes, the VIP mark and the status bar height. toLogin returns the signed-in user, or opens the
 * sign-in screen when there is none.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.ixnevex.fc.android.sdk.core.user.User;
import com.ixnevex.fc.android.sdk.core.user.UserManager;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

public class CommonUtils {

    public static int dip2px(Context context, float dp) {
        return UIUtils.dip2px(context, dp);
    }

    /** The news title's line spacing. */
    public static void setTextSpance(TextView textView) {
        // Adds 3dp between lines and leaves the multiplier at 1.
        textView.setLineSpacing(UIUtils.dip2px(textView.getContext(), 3), 1f);
    }

    public static void setItemTextColor(TextView textView) {
        // The colour stays unchanged when the server sets none; a malformed colour string makes
        // parseColor throw.
        if (!TextUtils.isEmpty(ServerConfig.itemTitleTextColor)) {
            textView.setTextColor(Color.parseColor(ServerConfig.itemTitleTextColor));
        }
    }

    /** The VIP mark shows for paid items (payType > 0). */
    public static void setVipIcon(ImageView imageView, int payType) {
        if (payType > 0) {
            imageView.setImageResource(R.drawable.tm_qing_news_vip);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /** A second-level title bar: the app's title bar colour. */
    public static void initSecondTitleBar(Activity activity, FrameLayout titleContainer) {
        titleContainer.setBackgroundColor(Config.getInstance().getTitleBarColor());
    }

    /** The same for a title bar of another layout type (the web pages' bars). */
    public static void initSecondTitleBar(Activity activity, View titleContainer) {
        titleContainer.setBackgroundColor(Config.getInstance().getTitleBarColor());
    }

    public static void setImageColor(ImageView imageView) {
        // Tints the image in the title text colour, so icons match the bar's text.
        imageView.setImageTintList(ColorStateList.valueOf(Config.getInstance().getTitleTextColor()));
    }

    public static void setTitleColor(TextView textView) {
        textView.setTextColor(Config.getInstance().getTitleTextColor());
    }

    public static float getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name; returns 0 when the resource is
        // missing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The signed-in user; with none, opens the sign-in screen and returns null. */
    public static User toLogin(Context context) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            // The sign-in screen is found by an implicit action built from the package name and
            // limited to this package.
            Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
            intent.setPackage(context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // A toast replaces the crash when no activity handles the action.
                ToastUtils.showToast(context, context.getString(R.string.tm_qing_news_turn_fail));
            }
        }
        // Null whenever no user was signed in, even if the sign-in screen opened; the signed-in
        // user shows only on a later call.
        return user;
    }
}
