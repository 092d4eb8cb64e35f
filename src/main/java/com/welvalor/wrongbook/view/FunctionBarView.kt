/*
 * Bottom tool bar shared by the editing screens: a white strip 120dp tall with a thin top rule,
 * whose buttons share the width equally, left to right in the order they were added. A button
 * that is GONE gives its share to the others; an INVISIBLE one keeps it. Subclasses add the
 * buttons their screen uses.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.xulin.display.extension.dp

abstract class FunctionBarView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val rulePaint = Paint().apply { color = 0xffeeeeee.toInt() }

    init {
        setBackgroundColor(Color.WHITE)
        setWillNotDraw(false)
    }

    /**
     * A text button; primary ones are blue pills, the rest grey text.
     */
    protected fun button(label: String, primary: Boolean = false) = MyTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        gravity = Gravity.CENTER
        text = label
        if (primary) {
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xff296cd6.toInt()
            setRadii(40f.dp)
        } else {
            setTextColor(0xff333333.toInt())
        }
    }

    /**
     * Views laid over the bar instead of taking a share of it; measured at the bar's full size.
     */
    protected open val overlays: List<View> = emptyList()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = 120.dp
        val buttons = (0 until childCount).map { getChildAt(it) }.filter { it !in overlays && it.visibility != View.GONE }
        val share = if (buttons.isEmpty()) 0 else (width - 24.dp) / buttons.size
        buttons.forEach {
            it.measure(
                MeasureSpec.makeMeasureSpec((share - 16.dp).coerceAtLeast(0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(80.dp, MeasureSpec.EXACTLY)
            )
        }
        overlays.forEach {
            it.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val buttons = (0 until childCount).map { getChildAt(it) }.filter { it !in overlays && it.visibility != View.GONE }
        val share = if (buttons.isEmpty()) 0 else (measuredWidth - 24.dp) / buttons.size
        buttons.forEachIndexed { i, it ->
            val left = 12.dp + share * i + (share - it.measuredWidth) / 2
            val top = (measuredHeight - it.measuredHeight) / 2
            it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
        }
        overlays.forEach { it.layout(0, 0, it.measuredWidth, it.measuredHeight) }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), 1f.dp, rulePaint)
    }
}
