/*
 * Shows an expandable notice item: a 72dp header row with a one-line title and an arrow, and below
 * it a divider and a body text. Whether the body shows depends only on line's visibility, which
 * starts GONE, so the item starts collapsed. Measure and layout both branch on that flag, and the
 * click view covers the header row.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemNoticeView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    val click by lazy {
        View(context)
    }
    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0XFF000000.toInt())
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val line by lazy {
        View(context).apply {
            setBackgroundColor(0XFFF0F0F0.toInt())
            visibility = View.GONE
        }
    }
    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0XFF000000.toInt())
        }
    }
    val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.selector_arrow_blue_down_up)
        }
    }

    init {
        setBackgroundColor(0XFFFFFFFF.toInt())

        addView(click)
        addView(title)
        addView(line)
        addView(content)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // -1 is MATCH_PARENT, so click and line span the full width; the title is capped at 580dp
        // and ends in an ellipsis when too long.
        click.setLayoutParams(-1, 72.dp)
        title.setLayoutParams(580.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        line.setLayoutParams(-1, 6.dp)
        content.setLayoutParams(646.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        arrow.setLayoutParams(32.dp, 18.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // measureChildren skips GONE views, so line's measured height is only read when it is
        // visible. Expanded height is 72dp + line + 20dp + content + 30dp, e.g. 72 + 6 + 20 + 100
        // + 30 = 228 at 1px per dp with a 100px body; collapsed, it is just the header.
        val height = if (line.visibility == View.VISIBLE) {
            val top = 72.dp + line.measuredHeight
            val center = 20.dp
            val bottom = 30.dp

            top + center + content.measuredHeight + bottom
        } else {
            72.dp
        }

        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            height
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The title is centered on 36dp, the middle of the 72dp header.
        var top = 36.dp - title.measuredHeight / 2
        var bottom = top + title.measuredHeight
        var left = 42.dp
        var right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // The body is only positioned when expanded; when collapsed, the measured height leaves no
        // room below the header.
        if (line.visibility == View.VISIBLE) {
            top = 72.dp
            bottom = top + line.measuredHeight
            left = 0
            right = left + line.measuredWidth
            line.layout(left, top, right, bottom)

            top = bottom + 20.dp
            bottom = top + content.measuredHeight
            left = 42.dp
            right = left + content.measuredWidth
            content.layout(left, top, right, bottom)
        }

        // The arrow is centered on the title, nudged 1dp down, and placed 32dp from the right
        // edge.
        top = title.top + (title.measuredHeight - arrow.measuredHeight) / 2 + 1.dp
        bottom = top + arrow.measuredHeight
        right = measuredWidth - 32.dp
        left = right - arrow.measuredWidth
        arrow.layout(left, top, right, bottom)

        click.layout(0, 0, click.measuredWidth, click.measuredHeight)
    }

}
