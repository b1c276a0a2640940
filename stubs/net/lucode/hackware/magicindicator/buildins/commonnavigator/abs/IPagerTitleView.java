/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which isn't served: the
 * members the app calls, working on plain Android views.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab's title (a View). */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
