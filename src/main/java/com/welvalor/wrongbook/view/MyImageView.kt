/*
 * Image view whose height follows its drawable's aspect ratio at the width the parent's spec
 * gives, measuring normally without a drawable.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil

@SuppressLint("ViewConstructor")
class MyImageView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null) {
            val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
            // Rounds up: width 692 with a 1000 by 400 drawable gives 276.8, measured as 277.
            val height = ceil(width.toFloat() * drawable.intrinsicHeight / drawable.intrinsicWidth).toInt()
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
