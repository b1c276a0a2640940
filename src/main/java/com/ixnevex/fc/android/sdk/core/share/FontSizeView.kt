package com.ixnevex.fc.android.sdk.core.share

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/** The font-size slider of the share sheet: five points, located 1 to 5 as "fc_font" stores them. */
class FontSizeView(context: Context, attrs: AttributeSet?) : SeekBar(context, attrs) {

    private var indexListener: ((Int) -> Unit)? = null

    init {
        max = 4
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) indexListener?.invoke(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /** Places the thumb on point [location], 1-based like the stored size. */
    fun setPointLocation(location: Int) {
        progress = location - 1
    }

    /** Called with the 0-based index of the point the user moves to. */
    fun setIndexListener(listener: (Int) -> Unit) {
        indexListener = listener
    }
}
