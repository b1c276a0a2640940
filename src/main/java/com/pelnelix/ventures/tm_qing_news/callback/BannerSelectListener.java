package com.pelnelix.ventures.tm_qing_news.callback;

/** Told the theme colours of a banner's pages while it moves, so the page can tint its bar. */
public interface BannerSelectListener {
    /** nextColor is null once a page has settled; offset is the drag fraction towards it. */
    void onSelected(String color, String nextColor, float offset);
}
