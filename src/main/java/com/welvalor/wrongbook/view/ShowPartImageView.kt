/*
 * Banner image that fills its width and shows only the top part of the picture its height allows,
 * so a tall header picture can sit behind a shorter header.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class ShowPartImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val changed = super.setFrame(l, t, r, b)
        val d = drawable
        if (d != null && d.intrinsicWidth > 0) {
            // Scaled to the view's width and pinned to the top; what does not fit below is cut.
            val scale = (r - l).toFloat() / d.intrinsicWidth
            imageMatrix = Matrix().apply { setScale(scale, scale) }
        }
        return changed
    }
}
