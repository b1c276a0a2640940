package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

/**
 * Round corners by a radius in dp.
 */
public class GlideRoundTransform extends RoundTransformation {

    public GlideRoundTransform(Context context, int dp) {
        super(UIUtils.dip2px(context, dp));
    }
}
