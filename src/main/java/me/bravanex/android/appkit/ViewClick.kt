package me.bravanex.android.appkit

import android.view.View
import cover.aheading.news.lezhi.R

/** When the view last ran a debounced click, kept in a view tag. */
internal fun View.getLastClickTime(): Long = getTag(R.id.appkit_last_click_time) as? Long ?: 0L

internal fun View.setLastClickTime(time: Long) = setTag(R.id.appkit_last_click_time, time)

/** Runs [block] on a click, ignoring clicks within [time] ms of the last one. */
fun <T : View> T.singleClick(time: Long = 800L, block: (View) -> Unit) =
    setOnClickListener(SingleClickListener(this, time, block))
