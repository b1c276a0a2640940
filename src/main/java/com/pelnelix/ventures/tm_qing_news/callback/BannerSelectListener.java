package com.pelnelix.ventures.tm_qing_news.callback;

/**
 * Told the theme colours of a banner's pages as it scrolls, so that its host can tint its bar.
 */
public interface BannerSelectListener {
    void onSelected(String colorCurrent, String colorNext, float offset);
}
