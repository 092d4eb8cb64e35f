/*
 * Lays out a text row with a divider line along its top edge. The content text gets a fixed 662.dp
 * width, and the row height is the text height plus 24.dp above and 20.dp below it. The line is
 * pinned at 720.dp by 4.dp and laid out at the origin, inside the 24.dp top gap, so it never
 * overlaps the text.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView46(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val content: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(-0x1000000)
        }
    }

    val line: View by lazy {
        View(context).apply {
            setBackgroundColor(-0x1f1f20)
        }
    }

    init {
        addView(content)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        line.setLayoutParams(720.dp, 4.dp)
        content.setLayoutParams(662.dp, ViewGroup.LayoutParams.WRAP_CONTENT)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // 44.dp is the 24.dp top offset used in onLayout plus a 20.dp bottom margin.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            44.dp + content.measuredHeight
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var temp = 24.dp

        temp += content.measuredHeight
        content.layout(
            38.dp,
            24.dp,
            38.dp + content.measuredWidth,
            temp
        )

        line.layout(0, 0, 0 + line.measuredWidth, 0 + line.measuredHeight)
    }
}
