/*
 * A white detail screen layout: a status bar spacer, a centered title with a back arrow to its
 * left, a thin divider, and a RecyclerView filling the remaining height. onMeasure first takes the
 * container size from the specs and fixes the back and divider sizes. It then measures all
 * children and gives the list whatever height remains. onLayout stacks the children top to bottom
 * in that order.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class DetailActivityContainer(context: Context, attributeSet: AttributeSet? = null) :
    ViewGroup(context, attributeSet) {

    /**
     * Public and given no size here, so its height comes from whatever layout params it carries
     * when it is measured.
     */
    val statusBar by lazy {
        View(context)
    }

    private val title by lazy {
        AppCompatTextView(context).setTitle("\u5de7\u5b66\u70b9\u660e\u7ec6")
    }

    /**
     * The 48x46dp touch area set in onMeasure is larger than the icon; the padding keeps the image
     * inside it.
     */
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
        }
    }

    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    private val line by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(line)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sets this container's measured size from the specs, which the width and height below
        // rely on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(getDp(48), getDp(46))
        line.setLayoutParams(measuredWidth, getDp(4))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The list gets the leftover height: total minus status bar, title, divider, and the 24dp
        // gaps above and below the title. For example, 800 − 24 − 30 − 4 − 48 = 694 when measured
        // in dp.
        content.setLayoutParams(
            measuredWidth, (measuredHeight
                    - statusBar.measuredHeight
                    - title.measuredHeight
                    - line.measuredHeight
                    - getDp(24)
                    - getDp(24)
                    ))
        // Remeasured alone, because the measureChildren pass above used the list's earlier layout
        // params.
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        var top = statusBar.bottom + getDp(24)
        var bottom = top + title.measuredHeight
        var left = (measuredWidth - title.measuredWidth) / 2
        var right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // Centers the back button vertically on the title, 38dp from the left edge.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = getDp(38)
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)

        top = title.bottom + getDp(24)
        bottom = top + line.measuredHeight
        right = 0 + line.measuredWidth
        line.layout(0, top, right, bottom)

        // The list starts directly under the divider, with no gap, and spans the full width.
        top = line.bottom
        bottom = top + content.measuredHeight
        right = 0 + content.measuredWidth
        content.layout(0, top, right, bottom)
    }
}
