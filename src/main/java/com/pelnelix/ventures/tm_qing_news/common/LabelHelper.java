/*
 * Sets the text of list-row titles. Pinned items (top == 1) show the localized "top" label, a
 * space and the title, with only the label tinted in the theme colour. Other items, live modules
 * and search topics show their title plainly.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.pojo.ThemeResp;

/**
 * Titles with their labels: a pinned item's title starts with the theme-coloured "top" label.
 */
public class LabelHelper {

    /** The style (0 text, 1 one picture, 3 three pictures) doesn't change the label. */
    public static void showTopTitle(TextView textView, Information info, int style) {
        // A null title becomes "" so neither setText nor the span builder receives null.
        String title = info.informationTitle == null ? "" : info.informationTitle;
        if (info.top != 1) {
            textView.setText(title);
            return;
        }
        String label = textView.getContext().getString(R.string.tm_qing_news_top_label);
        SpannableStringBuilder text = new SpannableStringBuilder(label).append(" ").append(title);
        // The span covers characters 0 up to the label's length, so the appended space and title
        // keep the view's own colour. For example, a two-character label tints indices 0 and 1
        // only.
        text.setSpan(new ForegroundColorSpan(ServerConfig.getThemeColor(textView.getContext())), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
    }

    public static void showLiveTitle(TextView textView, LiveModuleInfo info) {
        // A null module clears the text instead of leaving a recycled row's old title.
        textView.setText(info == null ? "" : info.liveTitle);
    }

    public static void showSearchTitle(TextView textView, ThemeResp.ThemeList item) {
        textView.setText(item.themeName);
    }
}
