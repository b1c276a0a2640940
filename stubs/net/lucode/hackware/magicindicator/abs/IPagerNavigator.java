/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which isn't served: the
 * members the app calls, working on plain Android views.
 */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: told the pager's scroll and selection. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
