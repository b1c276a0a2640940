package com.pelnelix.ventures.tm_qing_news.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.HashSet;
import java.util.Set;

/**
 * The read history, kept on the device: a read item's title is shown in the read colour.
 */
public class HistoryHelper {
    private static final String SP = "tm_qing_news_history";

    /** Sets the title and its read state. */
    public static void bind(Information info, TextView title) {
        title.setText(info.informationTitle);
        // the colour list greys a selected (read) title
        title.setTextColor(title.getContext().getResources().getColorStateList(R.color.tm_qing_news_title_read_state));
        title.setSelected(isRead(title.getContext(), info.informationId));
    }

    /** Records the item as read and shows its title so. */
    public static void clickInformation(Information info, TextView title) {
        Context context = title.getContext();
        SharedPreferences sp = context.getSharedPreferences(SP, Context.MODE_PRIVATE);
        Set<String> read = new HashSet<>(sp.getStringSet("read", new HashSet<>()));
        read.add(String.valueOf(info.informationId));
        sp.edit().putStringSet("read", read).apply();
        title.setSelected(true);
    }

    public static boolean isRead(Context context, int informationId) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE)
                .getStringSet("read", new HashSet<>()).contains(String.valueOf(informationId));
    }
}
