package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner pager that turns its pages by itself every interval; cyclic, it goes on from the last
 * page to the first.
 */
public class NoLimitBanner extends ViewPager {
    private boolean cyclic;
    private long interval = 5000;
    private double scrollDurationFactor = 1;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int item = getCurrentItem() + 1;
                if (item >= count) {
                    if (cyclic) {
                        setCurrentItem(0, false);
                    }
                } else {
                    setCurrentItem(item, true);
                }
            }
            postDelayed(this, interval);
        }
    };

    public NoLimitBanner(Context context) {
        super(context);
    }

    public NoLimitBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCyclicEnable(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAutoInterval(long interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double scrollDurationFactor) {
        this.scrollDurationFactor = scrollDurationFactor;
    }

    /** Starts turning the pages. */
    public void autoPay() {
        removeCallbacks(next);
        playing = true;
        postDelayed(next, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            autoPay();
        }
    }
}
