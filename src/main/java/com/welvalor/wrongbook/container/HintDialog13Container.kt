/*
 * Lays out a white rounded confirmation panel with a close icon at the top right, a centred grey
 * message, and two text buttons along the bottom edge. A vertical rule sits between the buttons
 * and a full-width rule sits above them. init adds all six children, forcing the lazy views, and
 * the rules are added last so they draw over the buttons. onMeasure fixes each child's size after
 * the parent has set this view's size, and onLayout positions everything from the measured sizes.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

@SuppressLint("ViewConstructor")
class HintDialog13Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * The padding shrinks the drawn icon inside the getDp(56) square set in onMeasure, while the
     * whole square stays the view's bounds.
     */
    val close by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_gray4)
            val padding = getDp(10)
            setPadding(padding, padding, padding, padding)
        }
    }

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xFF666666.toInt())
            gravity = Gravity.CENTER
        }
    }

    private val line by lazy {
        View(context).apply {
            setBackgroundColor(0xFFDCDCDC.toInt())
        }
    }

    private val line2 by lazy {
        View(context).apply {
            setBackgroundColor(0xFFDCDCDC.toInt())
        }
    }

    val cancel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xFF666666.toInt())
            gravity = Gravity.CENTER
        }
    }
    val sure by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        }
    }

    init {
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, getDp(20f))
        addView(close)
        addView(content)
        addView(cancel)
        addView(sure)
        addView(line)
        addView(line2)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setLayoutParams(close, getDp(56), getDp(56))
        setLayoutParams(content, getDp(440), ViewGroup.LayoutParams.WRAP_CONTENT)
        setLayoutParams(cancel, getDp(280), getDp(80))
        setLayoutParams(sure, getDp(280), getDp(80))
        // The horizontal rule takes the container's full measured width, which is known only after
        // super.onMeasure above has run.
        setLayoutParams(line, measuredWidth, getDp(2))
        setLayoutParams(line2, getDp(2), getDp(80))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val closeTop = getDp(83 - 61)
        val closeRight = measuredWidth - getDp(36 - 18)
        close.layout(
            closeRight - close.measuredWidth,
            closeTop,
            closeRight,
            closeTop + close.measuredHeight
        )

        // Both buttons are flush with the bottom edge, cancel against the left side and sure
        // against the right. Each is getDp(280) wide, so the space between them depends on the
        // container's width.
        val top = measuredHeight - cancel.measuredHeight
        cancel.layout(0, top, cancel.measuredWidth, top + cancel.measuredHeight)
        sure.layout(measuredWidth - sure.measuredWidth, top, measuredWidth, measuredHeight)

        // This reads cancel.top, so cancel must be laid out before this line. The rule ends
        // exactly where the buttons begin.
        val topLine = cancel.top - line.measuredHeight
        line.layout(0, topLine, line.measuredWidth, topLine + line.measuredHeight)

        // The vertical divider is as tall as the buttons and aligned to the bottom. It starts at x
        // = getDp(280), which is the right edge of cancel.
        val topLine2 = (measuredHeight - line2.measuredHeight)
        line2.layout(getDp(280), topLine2, getDp(280) + line2.measuredWidth, topLine2 + line2.measuredHeight)

        // The message top is the fixed offset getDp(146), so it does not move with the message
        // length; only the message's bottom grows with longer text.
        val topContent = getDp(168 - 22)
        content.layout(
            (measuredWidth - content.measuredWidth) / 2,
            topContent,
            (measuredWidth - content.measuredWidth) / 2 + content.measuredWidth,
            topContent + content.measuredHeight
        )
    }


}
