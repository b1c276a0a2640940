package com.ixnevex.fc.android.sdk.core;

/**
 * EventBus event: the reader chose a page font size (1 to 5).
 */
public class ChangeSize {
    public int size;
}
