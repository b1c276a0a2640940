/*
 * Gives a view a tag-chip background: a fresh GradientDrawable with 2 dp corners and a 1 dp
 * outline in the theme colour, with no fill set. Each call builds its own drawable, so views never
 * share drawable state.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

public class TagHelper {

    /** A tag chip: theme-coloured outline with round corners. */
    public static void setBackGround(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(UIUtils.dip2px(view.getContext(), 2));
        drawable.setStroke(UIUtils.dip2px(view.getContext(), 1), ServerConfig.getThemeColor(view.getContext()));
        view.setBackground(drawable);
    }
}
