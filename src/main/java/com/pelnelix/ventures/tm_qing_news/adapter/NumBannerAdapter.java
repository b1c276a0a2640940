package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;

/** Pages of the counted banner: image and title, the counter is the binder's. */
public class NumBannerAdapter extends BannerAdapter {

    public NumBannerAdapter(Context context) {
        super(context, 1, true);
    }
}
