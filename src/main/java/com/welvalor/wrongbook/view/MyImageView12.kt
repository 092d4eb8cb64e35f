/*
 * Image view measured from its drawable without reading the parent's specs. Width is capped at
 * 444dp, or forced to it when fill is set, and the height is then capped at maxSelfHeight,
 * shrinking the width by the same ratio.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.xulin.display.extension.dp

class MyImageView12(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val maxSelfWidth = 444.dp
    var fill = false
    /**
     * At 0, any drawable whose computed height is positive measures 0 by 0, so callers set this
     * before measuring.
     */
    var maxSelfHeight = 0
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null) {
            val intrinsicWidth = drawable.intrinsicWidth
            val minimumHeight = drawable.minimumHeight
            val width: Int
            val height: Int
            if (fill) {
                width = maxSelfWidth
                height = (width * 1.0f / intrinsicWidth * minimumHeight).toInt()
                // With the cap at 888px and maxSelfHeight 300, a 1000 by 500 drawable first scales
                // to 888 by 444, then to 600 by 300.
                if (height > maxSelfHeight) {
                    setMeasuredDimension(
                        (maxSelfHeight * 1.0f / minimumHeight * intrinsicWidth).toInt(),
                        maxSelfHeight
                    )
                    return
                }
            } else {
                if (intrinsicWidth > maxSelfWidth) {
                    width = maxSelfWidth
                    height = (maxSelfWidth * 1.0f / intrinsicWidth * minimumHeight).toInt()
                } else {
                    width = intrinsicWidth
                    height = minimumHeight
                }
                // The height cap rescales from the drawable's own size, not the width-capped one,
                // so both paths end with the drawable's aspect ratio.
                if (height > maxSelfHeight) {
                    setMeasuredDimension(
                        (maxSelfHeight * 1.0f / minimumHeight * intrinsicWidth).toInt(),
                        maxSelfHeight
                    )
                    return
                }
            }
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
