/*
 * Sizes a cover image by its width when the parent does not fix its height, giving a 4:3 box.
 */
package com.pelbelio.news.mobile.live_xm.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A cover image whose height follows its width (4:3) unless the height is set. */
public class XRatioImageView extends AppCompatImageView {

    public XRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY height from the parent or the layout is kept, and normal measuring applies.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The drawable's own size is ignored; integer division rounds down, so width 400 gives 300
        // and 401 gives 300 too.
        setMeasuredDimension(width, width * 3 / 4);
    }
}
