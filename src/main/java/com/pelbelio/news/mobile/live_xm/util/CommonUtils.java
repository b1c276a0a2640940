/*
 * Static helpers for the module's screens: title bar colour and padding from the shared Config,
 * hiding the keyboard, turning a file path into a media Uri, coloured topic titles, media labels,
 * screen width and dp conversion. None of them keeps state; each reads Config or the given Context
 * when it is called.
 */
package com.pelbelio.news.mobile.live_xm.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.fc.android.sdk.core.config.Config;
import com.pelbelio.news.mobile.live_xm.R;

import java.io.File;

public class CommonUtils {

    /** Paints the title bar in the configured colour, below the status bar. */
    public static void initSecondTitleBar(Activity activity, FrameLayout titleContainer) {
        titleContainer.setBackgroundColor(Config.getInstance().getTitleBarColor());
        // The platform's status_bar_height dimension is looked up by name; getIdentifier returns 0
        // when it is absent, and the top padding then stays 0, so the bar is not pushed down.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // Only the top padding changes; left, right and bottom keep what the layout set.
        titleContainer.setPadding(titleContainer.getPaddingLeft(), statusBar, titleContainer.getPaddingRight(),
                titleContainer.getPaddingBottom());
    }

    public static void setImageColor(ImageView imageView) {
        imageView.setImageTintList(ColorStateList.valueOf(Config.getInstance().getTitleTextColor()));
    }

    public static void setTitleColor(TextView textView) {
        textView.setTextColor(Config.getInstance().getTitleTextColor());
    }

    public static void hideSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies its window's token; flags of 0 put no condition on how the
        // keyboard was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The content Uri of a picked video file, or a file Uri when the media store lacks it. */
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri base = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Looks up the row whose DATA column equals the path exactly; try-with-resources closes
        // the cursor on every way out of the block.
        try (Cursor cursor = context.getContentResolver().query(base, new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(base, String.valueOf(cursor.getLong(0)));
            }
        }
        // With no cursor or no matching row, the result falls back to a file Uri of the same path.
        return Uri.fromFile(new File(path));
    }

    /** "#topic# title", the topic in the theme colour. */
    public static CharSequence getSpannableString(Context context, String title, String topic) {
        // Without a topic the title comes back as given, even when it is null.
        if (TextUtils.isEmpty(topic)) {
            return title;
        }
        String tag = "#" + topic + "# ";
        // A null title becomes empty. For example, topic "News" and title "Rain" give "#News#
        // Rain", with the colour span over its first 7 characters.
        SpannableString text = new SpannableString(tag + (title == null ? "" : title));
        text.setSpan(new ForegroundColorSpan(Config.getInstance().getThemeColor()), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** A row's duration (type 1 video, 2 audio) or episode count (3); empty when there is no value. */
    public static SpannableString getMediaListType(Context context, String value, int type) {
        return new SpannableString(getMediaType(context, value, type));
    }

    public static CharSequence getMediaType(Context context, String value, int type) {
        // An empty or null value gives an empty label, whatever the type.
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        int res;
        if (type == 1) {
            res = R.string.live_xm_media_video;
        } else if (type == 2) {
            res = R.string.live_xm_media_audio;
        } else if (type == 3) {
            res = R.string.live_xm_media_album;
        } else {
            // Unknown types show the raw value without any wrapping string.
            return value;
        }
        // The chosen resource is used as a format string, with the value as its only argument.
        return context.getString(res, value);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.625 is 26.25,
        // plus 0.5 gives 26.75, which is cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
