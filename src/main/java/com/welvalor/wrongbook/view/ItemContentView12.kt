/*
 * Draws a fixed-height white row with a bold black label on the left and a gray right-arrow
 * drawable on the right. Callers set the label's text through the public des. Both children are
 * added once in init and sized in onMeasure. onLayout then places them by hand, so it relies on
 * the measured sizes from onMeasure.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemContentView12 constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26F))
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
        }
    }
    private val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_right_gray5)
        }
    }

    init {
        setBackgroundColor(Color.WHITE)

        addView(des)
        addView(arrow)
    }

    /**
     * The row height is always getDp(98), whatever heightMeasureSpec asks. The width takes the
     * spec's size for EXACTLY or AT_MOST, and suggestedMinimumWidth for UNSPECIFIED.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDp(98)
        )

        arrow.setLayoutParams(width = getDp(12), height = getDp(20))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = (measuredHeight - des.measuredHeight) / 2
        var bottom = top + des.measuredHeight
        var left = getDp(30)
        var right = left + des.measuredWidth
        des.layout(left, top, right, bottom)

        // Integer division centres the arrow. For a 98 px row and a 20 px arrow, (98 - 20) / 2 =
        // 39, then getDp(1) shifts it down.
        top = (measuredHeight - arrow.measuredHeight) / 2 + getDp(1)
        bottom = top + arrow.measuredHeight
        right = measuredWidth - getDp(32)
        left = right - arrow.measuredWidth
        arrow.layout(left, top, right, bottom)
    }
}
