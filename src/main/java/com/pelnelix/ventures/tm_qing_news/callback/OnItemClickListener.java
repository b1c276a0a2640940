/*
 * Reports the position of a clicked item to its listener.
 */
package com.pelnelix.ventures.tm_qing_news.callback;

public interface OnItemClickListener {
    void OnItemListener(int position);
}
