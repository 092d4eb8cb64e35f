/*
 * Draws a four-segment step indicator in which the first progress segments are blue and the rest
 * grey; setting progress redraws it.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.xulin.display.extension.dp

class ProgressView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
        }
    }

    /**
     * Values of 0 or less fill no segment, and 4 or more fill all four.
     */
    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The fixed 96dp width fits four 18dp segments with three 8dp gaps: 4×18 + 3×8 = 96.
        setMeasuredDimension(96.dp, 18.dp)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val height = measuredHeight.toFloat()
        var left = 0f
        var right = 18f.dp
        for (i in 0..3) {
            // Segment i is filled when progress exceeds i, so progress 2 fills segments 0 and 1.
            if (progress > i) {
                paint.color = 0xff296cd6.toInt()
            } else {
                paint.color = 0xff999999.toInt()
            }
            canvas?.drawRect(left, 0f, right, height, paint)
            left = right + 8.dp
            right = left + 18.dp
        }
    }
}
