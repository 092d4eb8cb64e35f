/*
 * Lays out a white row of fixed height 104.dp with two text views, des pinned 34.dp from the left
 * edge and content pinned 34.dp from the right edge, both centred vertically. onMeasure sets the
 * row size and then measures both children, and onLayout places them from those measured sizes, so
 * it depends on the measure pass having run first.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp

class ItemContentView23 constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * Public so its text can be set from outside, while size and colour stay fixed here; the text
     * size uses COMPLEX_UNIT_PX, so the value passed is taken as raw pixels.
     */
    val des: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF282828.toInt())
        }
    }

    val content: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF282828.toInt())
        }
    }

    /**
     * Calling addView here forces both lazy views to be created when the row is built, so they
     * exist before any measure or layout pass.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(des)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            104.dp
        )
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Centres vertically, for example a measuredHeight of 208 and a child height of 40 give
        // top 84 and bottom 124; integer division puts any odd pixel of the gap below the child.
        var t1 = (measuredHeight - des.measuredHeight) / 2
        var b1 = t1 + des.measuredHeight
        var l1 = 34.dp
        var r1 = l1 + des.measuredWidth
        des.layout(l1, t1, r1, b1)

        t1 = (measuredHeight - content.measuredHeight) / 2
        b1 = t1 + content.measuredHeight
        // The right edge is fixed and the left edge comes from the measured width, so content
        // stays right-aligned whatever the length of its text.
        r1 = measuredWidth - 34.dp
        l1 = r1 - content.measuredWidth
        content.layout(l1, t1, r1, b1)
    }
}
