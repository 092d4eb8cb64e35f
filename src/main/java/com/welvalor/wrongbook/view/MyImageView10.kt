/*
 * Image view that measures from its drawable alone, ignoring the parent's specs, capping width at
 * 642dp while keeping the aspect ratio; fill forces that full width.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.xulin.display.extension.dp

class MyImageView10(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private val maxSelfWidth = 642.dp
    var fill = false
    var maxSelfHeight = 500.dp
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null) {
            var height: Int
            var width: Int
            if (fill) {
                width = maxSelfWidth
                // Height is scaled from minimumHeight by the width ratio: with the cap at 800px, a
                // 1000 by 500 drawable becomes 800 by 400, in either branch.
                height = (width * 1.0f / drawable.intrinsicWidth * drawable.minimumHeight).toInt()
            } else {
                width = drawable.intrinsicWidth
                height = drawable.minimumHeight
                if (width > maxSelfWidth) {
                    width = maxSelfWidth
                    height = (maxSelfWidth * 1.0f / drawable.intrinsicWidth * height).toInt()
                }
            }
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
