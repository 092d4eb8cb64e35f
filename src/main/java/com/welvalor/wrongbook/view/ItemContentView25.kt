/*
 * Builds a 52.dp row with no background of its own, holding a circle and a des label on the left
 * and, on the right, a chain of arrow, a fixed "题" label and a count. onMeasure fixes the row
 * height and sets explicit layout params on the circle and the arrow before measureChildren sizes
 * every child. onLayout then places each child centred vertically. Left-side views step rightward
 * from each earlier view's right edge, and right-side views step leftward from each earlier view's
 * left edge, so the order of placement matters.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView25 constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * Public, so code outside this class can reach the circle; its sizing comes from layout params
     * set in onMeasure, not from this declaration.
     */
    val circle: CircleView by lazy {
        CircleView(context)
    }

    val des: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF000000.toInt())
        }
    }

    /**
     * Public so a value can be set from outside; countDes shows the fixed suffix beside it.
     */
    val count: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF296CD6.toInt())
        }
    }

    private val countDes: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF666666.toInt())
            text = "题"
        }
    }

    private val arrow: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_right_black3)
        }
    }

    init {
        addView(circle)
        addView(des)
        addView(count)
        addView(countDes)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            52.dp
        )
        // Both params must be set before measureChildren, which reads them to size the circle and
        // the arrow.
        circle.setLayoutParams(20.dp, 20.dp)
        arrow.setLayoutParams(10.dp, 18.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var t1 = (measuredHeight - circle.measuredHeight) / 2
        var b1 = t1 + circle.measuredHeight
        var l1 = 38.dp
        var r1 = l1 + circle.measuredWidth
        circle.layout(l1, t1, r1, b1)

        t1 = (measuredHeight - des.measuredHeight) / 2
        b1 = t1 + des.measuredHeight
        // Depends on r1 still holding the circle's right edge, so des starts 14.dp after the
        // circle.
        l1 = r1 + 14.dp
        r1 = l1 + des.measuredWidth
        des.layout(l1, t1, r1, b1)

        t1 = (measuredHeight - arrow.measuredHeight) / 2
        b1 = t1 + arrow.measuredHeight
        // The arrow is placed before countDes and count because their right edges are worked out
        // from the l1 it leaves behind.
        r1 = measuredWidth - 32.dp
        l1 = r1 - arrow.measuredWidth
        arrow.layout(l1, t1, r1, b1)

        t1 = (measuredHeight - countDes.measuredHeight) / 2
        b1 = t1 + countDes.measuredHeight
        // Starts 16.dp left of the arrow's left edge, so a wider countDes reaches further left and
        // shifts count along with it.
        r1 = l1 - 16.dp
        l1 = r1 - countDes.measuredWidth
        countDes.layout(l1, t1, r1, b1)

        t1 = (measuredHeight - count.measuredHeight) / 2
        b1 = t1 + count.measuredHeight
        // Here l1 is countDes's left edge, so count ends 24.dp before it and widens to the left as
        // its number grows.
        r1 = l1 - 24.dp
        l1 = r1 - count.measuredWidth
        count.layout(l1, t1, r1, b1)
    }
}
