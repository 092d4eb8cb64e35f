/*
 * A white panel that puts a title centred at the top and a content view pinned to the bottom,
 * filling the height in between. Its own height is always DisplayMetrics.height minus getDp(210),
 * whatever the parent asks, while its width follows the parent spec. Measuring runs in two passes:
 * all children are measured first so the title height is known, then content is given the leftover
 * height and measured again. onLayout uses only those measured sizes.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.view.ContentView7
import com.xulin.display.core.DisplayMetrics
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ProblemDialog2Container(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val title: TextView by lazy {
        AppCompatTextView(context).setTitle("题目详情")
    }


    val content by lazy {
        ContentView7(context)
    }

    init {

        setBackgroundColor(Color.WHITE)

        addView(title)


        addView(content)


    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The height spec is ignored here, so a parent cannot shrink this view through
        // heightMeasureSpec.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),

            DisplayMetrics.height - getDp(210)
        )

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Leftover height is the full height minus the title and two getDp(24) gaps: one above the
        // title and one between title and content. For example, with 1000, a title of 40 and gaps
        // of 24, content gets 912.
        content.setLayoutParams(
            measuredWidth,
            measuredHeight - title.measuredHeight - getDp(24) - getDp(24)
        )
        // The second measure lets content's measured height take up the fixed size set just above.
        measureChild(content, widthMeasureSpec, heightMeasureSpec)

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        var t = getDp(24)
        var b = t + title.measuredHeight
        // Centres the title horizontally using its own measured width.
        var l = (measuredWidth - title.measuredWidth) / 2
        var r = l + title.measuredWidth
        title.layout(l, t, r, b)
        // Bottom-aligned, so with the numbers above content starts at 88, which is 24 below the
        // title's bottom at 64.
        t = measuredHeight - content.measuredHeight
        l = 0
        b = measuredHeight
        r = l + content.measuredWidth
        content.layout(l, t, r, b)
    }
}
