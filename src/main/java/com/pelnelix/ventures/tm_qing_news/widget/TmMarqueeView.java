/*
 * Call init first: it makes the text a single line with the platform marquee repeating without
 * limit. The marquee moves only while the view is selected, which startScroll and stopScroll
 * switch on and off.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

/** One line of text that scrolls sideways (the platform marquee) while started. */
public class TmMarqueeView extends AppCompatTextView {

    public TmMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(WindowManager windowManager) {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}
