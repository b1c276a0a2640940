/*
 * Draws a MagicIndicator page indicator as a row of dots, one per page, centred vertically and
 * placed left, right or centre by gravity. The host sets the count, and each onPageSelected call
 * moves the selection and redraws. Scroll callbacks are ignored, so the selection jumps from page
 * to page instead of sliding.
 */
package com.pelnelix.ventures.tm_qing_news.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/** A row of dots, one per page; the current page's dot is full colour (or a short bar). */
public class DotNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int circleCount;
    private int circleColor = Color.WHITE;
    private int circleSpacing;
    private int radius;
    private int gravity = Gravity.CENTER;
    private boolean selectRoundRect;
    private int current;

    public DotNavigator(Context context) {
        super(context);
        // The radius is 3dp in pixels, and the default spacing, measured from the start of one dot
        // to the start of the next, is three radii: 6px and 18px at density 2.
        radius = (int) (3 * context.getResources().getDisplayMetrics().density);
        circleSpacing = radius * 3;
    }

    public void setDotGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCircleSpacing(int spacing) {
        circleSpacing = spacing;
        invalidate();
    }

    public void setSelectRoundRect(boolean roundRect) {
        selectRoundRect = roundRect;
        invalidate();
    }

    /**
     * Resets the selection to the first page when it falls outside the new count; it does not
     * redraw on its own, so callers follow it with notifyDataSetChanged.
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
        // The selected mark is one dot wide, or two dots wide as a rounded bar. For example, 3
        // pages at radius 6 and spacing 18 give total = 2*18 + 12 = 48px, or 60px with the bar.
        int selectedWidth = selectRoundRect ? radius * 4 : radius * 2;
        int total = (circleCount - 1) * circleSpacing + selectedWidth;
        float x;
        if (gravity == Gravity.LEFT) {
            x = getPaddingLeft() + radius;
        } else if (gravity == Gravity.RIGHT) {
            x = getWidth() - getPaddingRight() - total - radius;
        } else {
            // When centred at width 200 with total 48, the row starts at x = 76.
            x = (getWidth() - total) / 2f;
        }
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            if (i == current) {
                paint.setColor(circleColor);
                rect.set(x, y - radius, x + selectedWidth, y + radius);
                canvas.drawRoundRect(rect, radius, radius, paint);
                // A wide bar pushes every later dot right by its extra width, while a plain dot
                // adds zero here; with total 48 the dots start at 76, 94 and 112.
                x += selectedWidth - radius * 2;
            } else {
                paint.setColor(Color.argb(120, 255, 255, 255));
                canvas.drawCircle(x + radius, y, radius, paint);
            }
            x += circleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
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
