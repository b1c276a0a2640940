/*
 * Maps placeholder and play/pause icon lookups to drawable resource ids, so callers ask here
 * instead of naming the resources. The horizontal placeholder returns the same drawable as the
 * plain item placeholder.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import com.pelnelix.ventures.tm_qing_news.R;

/**
 * The host app's placeholder and icon drawables.
 */
public class HostDrawable {

    public static int getItemDefaultImg() {
        return R.drawable.tm_qing_news_item_default;
    }

    public static int getItemRoundDefaultImg() {
        return R.drawable.tm_qing_news_item_round_default;
    }

    public static int getHorizantalDefaultImg() {
        return R.drawable.tm_qing_news_item_default;
    }

    public static int getPlayIcon() {
        return R.drawable.tm_qing_news_play;
    }

    public static int getPauseIcon() {
        return R.drawable.tm_qing_news_pause;
    }
}
