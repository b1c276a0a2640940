/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which isn't served: the
 * members the app calls, working on plain Android views.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/** The mark under the selected tab (a View). */
public interface IPagerIndicator {
    /** The tabs' title views, whose bounds place the mark. */
    void onTitlesLaidOut(List<View> titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
