/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which isn't served: the
 * members the app calls, working on plain Android views.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Gives a CommonNavigator its tabs. */
public abstract class CommonNavigatorAdapter {
    private Runnable observer;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    public final void setObserver(Runnable observer) {
        this.observer = observer;
    }
}
