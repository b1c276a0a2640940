/*
 * Moves a ViewPager forward on a timer by reposting the next runnable every interval ms while
 * playing. It also swaps the pager's private scroller through reflection, so page changes can run
 * slower or faster by a factor. The timer is cancelled on detach and restarted on attach once
 * autoPlay has been called.
 */
package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Banner pager that advances by itself every interval; when cyclic, the last page goes on to the
 * first. Listeners get the adapter's own positions.
 */
public class NoLimitBanner extends ViewPager {

    private boolean cyclic;
    /**
     * Milliseconds between automatic page changes. A new value takes effect from the next posting.
     */
    private long interval = 5000;
    private boolean playing;
    private FactorScroller scroller;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            // With zero or one page nothing moves, but the runnable is still reposted, so paging
            // begins once the adapter grows.
            if (count > 1) {
                int item = getCurrentItem() + 1;
                // Example with 3 pages at index 2: item 3 reaches the count. A cyclic banner goes
                // to 0, while a non-cyclic one returns without reposting, which stops autoplay
                // until autoPlay runs again or the view is reattached.
                if (item >= count) {
                    if (!cyclic) {
                        return;
                    }
                    item = 0;
                }
                setCurrentItem(item, true);
            }
            postDelayed(this, interval);
        }
    };

    public NoLimitBanner(Context context) {
        this(context, null);
    }

    public NoLimitBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // ViewPager keeps its Scroller private; a slower one stretches page changes.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // If either reflected field is missing, the exception is printed and scroller stays
            // null, so setScrollDurationFactor does nothing.
            scroller = new FactorScroller(context, (Interpolator) interpolator.get(null));
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCyclicEnable(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setAutoInterval(long interval) {
        this.interval = interval;
    }

    public void setScrollDurationFactor(double factor) {
        if (scroller != null) {
            scroller.factor = factor;
        }
    }

    /** Starts (or restarts) the automatic paging. */
    public void autoPlay() {
        playing = true;
        // Removing the runnable first keeps a single chain of posts; two chains would change the
        // page twice per interval.
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            removeCallbacks(next);
            postDelayed(next, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private static class FactorScroller extends Scroller {
        double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Each scroll's duration is multiplied by the factor: a 250 ms change with factor 2
            // lasts 500 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
