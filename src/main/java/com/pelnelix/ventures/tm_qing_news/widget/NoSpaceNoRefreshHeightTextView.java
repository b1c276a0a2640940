package com.pelnelix.ventures.tm_qing_news.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A title without the font's extra top and bottom padding. */
public class NoSpaceNoRefreshHeightTextView extends AppCompatTextView {

    public NoSpaceNoRefreshHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
