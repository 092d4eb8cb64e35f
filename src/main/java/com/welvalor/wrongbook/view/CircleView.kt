/*
 * Draws a filled circle whose diameter is the measured width, anchored at the top-left. paint is
 * public, so callers choose the colour. Otherwise Paint's default black is used.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
        }
    }
    var radius = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The radius is recomputed on every measure pass, so the circle follows size changes.
        radius = measuredWidth / 2f
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.drawCircle(radius, radius, radius, paint)
    }
}
