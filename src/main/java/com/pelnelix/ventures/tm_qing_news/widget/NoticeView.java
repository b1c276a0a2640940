/*
 * Each call to addNotice replaces the flipper's children with one title per item, shown on a
 * single line and cut off with an ellipsis at the end. A tap on a title reports its list index and
 * item to the registered listener.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.List;

/** Flips through news-flash titles, one line each. */
public class NoticeView extends ViewFlipper {

    private OnNoticeClickListener listener;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three seconds between flips, using the notice animations for entering and leaving.
        setFlipInterval(3000);
        setInAnimation(context, R.anim.tm_qing_news_notice_in);
        setOutAnimation(context, R.anim.tm_qing_news_notice_out);
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        this.listener = listener;
    }

    public void addNotice(List<Information> notices) {
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            Information info = notices.get(i);
            TextView tv = new TextView(getContext());
            tv.setText(info.informationTitle);
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextColor(0xFF333333);
            // Lambdas can capture only effectively final locals, so the index is copied for each
            // title's click.
            int position = i;
            tv.setOnClickListener(v -> {
                // The listener is read at click time, so one set after the views are built still
                // applies. With no listener, taps do nothing.
                if (listener != null) {
                    listener.onNoticeClick(position, info);
                }
            });
            addView(tv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public interface OnNoticeClickListener {
        void onNoticeClick(int position, Information info);
    }
}
