/*
 * Drops repeated clicks: block runs only when more than time milliseconds have passed since the
 * last accepted click on target.
 */
package me.bravanex.android.appkit

import android.view.View
import android.widget.Checkable

/**
 * 防止重复点击事件
 * 点击事件监听
 */
internal class SingleClickListener(
    private val target: View,
    private val time: Long,
    private val block: (View) -> Unit,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Checkable views always pass. Example: time 500, last click at 1000, now 1400 gives 400,
        // so the click is dropped.
        if (now - target.getLastClickTime() > time || target is Checkable) {
            target.setLastClickTime(now)
            block.invoke(target)
        }
    }
}
