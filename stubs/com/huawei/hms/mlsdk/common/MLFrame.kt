/*
 * Stand-in for Huawei ML Kit's com.huawei.hms.mlsdk.common.MLFrame, written from its callers: the
 * picture an analyzer reads.
 */
package com.huawei.hms.mlsdk.common

import android.graphics.Bitmap

class MLFrame private constructor(val previewBitmap: Bitmap) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap) = MLFrame(bitmap)
    }
}
