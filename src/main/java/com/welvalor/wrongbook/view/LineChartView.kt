/*
 * Monthly effort chart of the statistics year page: one point per month, joined by a blue line
 * over a light fill, with the value over each point and the "yyyy-MM" label under it. Points sit
 * 120dp apart, so a long year is wider than its window and scrolls. Callers set months and values
 * (same length) and then call init to size and draw.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.xulin.display.extension.dp
import kotlin.math.max

class LineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var months: List<String> = emptyList()
    var values: List<Float> = emptyList()

    private val step get() = 120.dp
    private val chartHeight get() = 300.dp

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f.dp
        color = 0xff296cd6.toInt()
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x22296cd6 }
    private val pointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xff296cd6.toInt() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xff666666.toInt()
        textSize = 20f.dp
        textAlign = Paint.Align.CENTER
    }
    private val axisPaint = Paint().apply { color = 0xffeeeeee.toInt(); strokeWidth = 1f.dp }

    fun init() {
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = minOf(months.size, values.size)
        val width = max(MeasureSpec.getSize(widthMeasureSpec), step * count.coerceAtLeast(1))
        setMeasuredDimension(width, chartHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val count = minOf(months.size, values.size)
        if (count == 0) return
        val top = 40.dp.toFloat()
        val bottom = (chartHeight - 50.dp).toFloat()
        val maxValue = (values.take(count).maxOrNull() ?: 0f).coerceAtLeast(1f)
        canvas.drawLine(0f, bottom, width.toFloat(), bottom, axisPaint)
        val xs = FloatArray(count) { step / 2f + step * it }
        val ys = FloatArray(count) { bottom - (bottom - top) * (values[it] / maxValue) }
        val line = Path()
        val fill = Path().apply { moveTo(xs[0], bottom) }
        for (i in 0 until count) {
            if (i == 0) line.moveTo(xs[i], ys[i]) else line.lineTo(xs[i], ys[i])
            fill.lineTo(xs[i], ys[i])
        }
        fill.lineTo(xs[count - 1], bottom)
        fill.close()
        canvas.drawPath(fill, fillPaint)
        canvas.drawPath(line, linePaint)
        for (i in 0 until count) {
            canvas.drawCircle(xs[i], ys[i], 6f.dp, pointPaint)
            val v = values[i]
            canvas.drawText(if (v % 1f == 0f) v.toInt().toString() else v.toString(), xs[i], ys[i] - 14.dp, textPaint)
            canvas.drawText(months[i], xs[i], bottom + 34.dp, textPaint)
        }
    }
}
