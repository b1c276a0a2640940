/*
 * Draws a MagicIndicator page indicator as a row of thin bars in a faint white, with one more bar
 * in the select colour laid over the current slot. Unlike the dot row, it follows drags:
 * onPageScrolled keeps the page and its fraction, onPageSelected sets the fraction back to zero,
 * and each change redraws.
 */
package com.pelnelix.ventures.tm_qing_news.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** Short bars, one per page, spaced apart; the current page's bar is drawn in the select colour. */
public class RectangleNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int circleCount;
    private int selectColor = Color.WHITE;
    private int spacing;
    private int gravity = Gravity.CENTER;
    private final int barHeight;
    private int current;
    private float offset;

    public RectangleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Bars are 2dp high and slots are 20dp apart, which is 4px and 40px at density 2.
        barHeight = (int) (2 * density);
        spacing = (int) (20 * density);
    }

    public void setDotGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        invalidate();
    }

    /**
     * Resets the selection to the first page when it falls outside the new count; nothing is
     * redrawn until notifyDataSetChanged.
     */
    public void setCircleCount(int count) {
        circleCount = count;
        if (current >= count) {
            current = 0;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) {
            return;
        }
        // Each bar takes three quarters of its spacing, the rest is the gap.
        float bar = spacing * 0.75f;
        // The row spans every slot minus the gap after the last bar. For example, 3 pages at
        // spacing 40 give 120 - 10 = 110px, so at width 200 the centred row starts at 45.
        float total = circleCount * spacing - (spacing - bar);
        float x;
        if (gravity == Gravity.LEFT) {
            x = getPaddingLeft();
        } else if (gravity == Gravity.RIGHT) {
            x = getWidth() - getPaddingRight() - total;
        } else {
            x = (getWidth() - total) / 2f;
        }
        float top = (getHeight() - barHeight) / 2f;
        paint.setColor(Color.argb(100, 255, 255, 255));
        for (int i = 0; i < circleCount; i++) {
            canvas.drawRect(x + i * spacing, top, x + i * spacing + bar, top + barHeight, paint);
        }
        // The selected bar follows a drag by its offset.
        float left = x + (current + offset) * spacing;
        // Halfway from page 0 to page 1 (offset 0.5), the selected bar starts at 45 + 0.5*40 = 65,
        // between the first two slots.
        paint.setColor(selectColor);
        canvas.drawRect(left, top, left + bar, top + barHeight, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll reports for the last page are skipped, so the selected bar never moves past the
        // final slot.
        if (position < circleCount - 1) {
            current = position;
            offset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
