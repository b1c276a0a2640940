package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    /** The app ships no own font: the system's is used. */
    public static Typeface getBannerOutTitleFont(Context context) {
        return null;
    }
}
