/*
 * Draws a fixed-height white row with a bold black label on the left and, on the right, a gray
 * value text followed by a gray right-arrow. Callers fill des and content, while the arrow stays
 * private. Children are added in init and measured in onMeasure, where only the arrow gets a fixed
 * size. onLayout places the arrow first, because the value text is right-aligned against the
 * arrow's left edge.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemContentView14 constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26F))
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
        }
    }
    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26F))
            setTextColor(0xFF666666.toInt())
        }
    }
    private val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_right_gray5)
        }
    }
    private val paint: Paint by lazy {
        android.graphics.Paint().apply {
            isAntiAlias = true
            isDither = true
            color = 0xFFF3F3F3.toInt()
        }
    }

    init {
        setBackgroundColor(Color.WHITE)

        addView(des)
        addView(content)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(98)
        )

        // des and content keep the WRAP_CONTENT defaults from addView, so each is measured to its
        // own text within the parent's width spec.
        arrow.setLayoutParams(width = getDp(12), height = getDp(20))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = (measuredHeight - des.measuredHeight) / 2
        var bottom = top + des.measuredHeight
        var left = getDp(30)
        var right = left + des.measuredWidth
        des.layout(left, top, right, bottom)

        // Integer division truncates, so an odd leftover pixel falls below the arrow. Then
        // getDp(1) moves it further down.
        top = (measuredHeight - arrow.measuredHeight) / 2 + getDp(1)
        bottom = top + arrow.measuredHeight
        right = measuredWidth - getDp(32)
        left = right - arrow.measuredWidth
        arrow.layout(left, top, right, bottom)

        top = (measuredHeight - content.measuredHeight) / 2
        bottom = top + content.measuredHeight
        // The right edge is fixed getDp(20) before arrow.left, so a longer value text grows
        // leftward toward des. Its left edge comes only from its own measured width.
        right = arrow.left - getDp(20)
        left = right - content.measuredWidth
        content.layout(left, top, right, bottom)
    }

    /**
     * Children are drawn by super.dispatchDraw before the rest of this method runs, so any later
     * drawing lands above them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        val height = measuredHeight.toFloat()
    }
}
