/*
 * Image view that keeps its drawable's aspect ratio: given a fixed width and a free height the
 * height follows the picture, and given a fixed height and a free width the width follows it.
 * Without a drawable it measures like a plain image view; a drawable without a size (a colour
 * placeholder) measures square at the given width, as MyImageView does, not 1 px high, so Glide's
 * centre crop in ContentAdapter29 does not fetch the picture as a 1 px strip.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil

@SuppressLint("ViewConstructor")
class MyImageView9(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    init {
        scaleType = ScaleType.FIT_XY
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            if (drawable == null) super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            else getDefaultSize(suggestedMinimumWidth, widthMeasureSpec).let { setMeasuredDimension(it, it) }
            return
        }
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
            // Fixed height: e.g. 42 px tall with a 120 by 60 icon gives 84 px wide.
            val height = MeasureSpec.getSize(heightMeasureSpec)
            val width = ceil(height.toFloat() * drawable.intrinsicWidth / drawable.intrinsicHeight).toInt()
            setMeasuredDimension(width, height)
        } else if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            // Fixed width: 692 px wide with a 1000 by 400 picture gives 277 px tall.
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = ceil(width.toFloat() * drawable.intrinsicHeight / drawable.intrinsicWidth).toInt()
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
