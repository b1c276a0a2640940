package com.ixnevex.fc.android.sdk.core.share

import android.graphics.Bitmap

/** Told of the item picked in the share sheet; a poster comes with its bitmap and channel. */
interface ShareListener {
    fun onShare(type: ShareType, bitmap: Bitmap?, channel: ShareType?)
}
