package com.pelnelix.ventures.tm_qing_news.callback;

/**
 * Posted on EventBus when channels were edited or one was picked (position -1: none).
 */
public class EditChannelEvent {
    public final int position;
    public final boolean edited;

    public EditChannelEvent(int position, boolean edited) {
        this.position = position;
        this.edited = edited;
    }
}
