/*
 * Draws a fixed block 168dp wide and 300dp tall of nine horizontal dotted lines, 26dp apart,
 * whatever size the parent offers.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.xulin.display.extension.dp

class DottedLineView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    /**
     * Stored in onMeasure so that onDraw knows how far each line runs.
     */
    private var selfWidth = 0
    private var selfHeight = 0

    private val dottedLinePaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            strokeWidth = 1f.dp
            // A 1dp dash followed by a 1dp gap gives the dotted look.
            pathEffect = DashPathEffect(floatArrayOf(1f.dp, 1f.dp), 0f)
            color = 0xff333333.toInt()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        selfWidth = 168.dp
        selfHeight = 300.dp
        setMeasuredDimension(selfWidth, selfHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        var count = 0f
        // count grows before each draw, so the lines fall at 26, 52 … 234dp. None sits on the top
        // edge, and 66dp stays blank below the last one.
        repeat(9) {
            count += 26f.dp
            canvas?.drawLine(0f, count, selfWidth.toFloat(), count, dottedLinePaint)
        }
        super.dispatchDraw(canvas)
    }

}
