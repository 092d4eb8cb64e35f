/*
 * Builds a white row of fixed height 104.dp with a text label on the left and an arrow on the
 * right. The arrow is a plain View whose drawable is set as its background, so its size comes from
 * the layout params set in onMeasure. The label sits 34.dp from the left edge and the arrow 34.dp
 * from the right, both centred vertically, using the sizes measured just before layout.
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
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView24 constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val des: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF282828.toInt())
        }
    }

    /**
     * Private and fixed, unlike des, so callers can change only the label text.
     */
    private val arrow: View by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_right_gray6)
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(des)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            104.dp
        )
        // Sets the arrow's layout params before measureChildren, which reads them to size the
        // arrow; a plain View has no content to measure, so without fixed params it would have no
        // set size.
        arrow.setLayoutParams(16.dp, 28.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var t1 = (measuredHeight - des.measuredHeight) / 2
        var b1 = t1 + des.measuredHeight
        var l1 = 34.dp
        var r1 = l1 + des.measuredWidth
        des.layout(l1, t1, r1, b1)

        t1 = (measuredHeight - arrow.measuredHeight) / 2
        // Moves the arrow 1.dp below true centre; with a row height of 208 and an arrow height of
        // 56, top goes from 76 to 76 plus 1.dp.
        t1 += 1.dp
        b1 = t1 + arrow.measuredHeight
        r1 = measuredWidth - 34.dp
        // The arrow is placed from its right edge, so its left edge is always its measured width
        // in from measuredWidth - 34.dp.
        l1 = r1 - arrow.measuredWidth
        arrow.layout(l1, t1, r1, b1)
    }
}
