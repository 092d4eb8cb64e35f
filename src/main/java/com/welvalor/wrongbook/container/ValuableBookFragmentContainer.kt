/*
 * Lays out a practice screen: a centered title with a help icon 10dp to its right, an underline
 * 6dp below the title, a full-width 4dp divider, and a content frame filling the rest down to the
 * bottom. The init block forces every lazy child into existence, and its addView order is also the
 * drawing order. onMeasure sizes the fixed views before the content, because the content gets
 * whatever height is left after them.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ValuableBookFragmentContainer
constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val practice by lazy {
        AppCompatTextView(context).setTitle("练习")
    }

    private val practiceLine by lazy {
        View(context).apply {
            setBackgroundColor(0xFF296CD6.toInt())
            // Starts invisible, so it still takes its 104dp by 2dp slot in layout but is not
            // drawn; only its visibility has to change to show it.
            visibility = View.INVISIBLE
        }
    }
    val line by lazy {
        View(context).apply { setBackgroundColor(0xFFF3F3F3.toInt()) }
    }
    val help by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_home_help3)
            colorFilter = PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
            // measureChildren skips GONE views, so in this mode the icon's measured width is not
            // refreshed, and the title centering in onLayout uses that stale width.
            if (reviewMode) visibility = View.GONE
        }
    }

    val content by lazy { FrameLayout(context).apply { id = R.id.content } }

    init {
        setBackgroundColor(Color.WHITE)

        addView(practice)
        addView(practiceLine)
        addView(line)
        addView(content)
        addView(help)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        practiceLine.setLayoutParams(104.dp, 2.dp)
        line.setLayoutParams(measuredWidth, 4.dp)
        help.setLayoutParams(78.dp, WRAP_CONTENT)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Must run after measureChildren because it reads practice's measured height; the content
        // gets everything below the 88dp top margin, the title, the 6dp gap, the underline and the
        // divider, e.g. 1000 - 50 - 2 - 4 - 6 - 88 = 850 when 1.dp is 1px.
        measureChild(content.setLayoutParams(measuredWidth, measuredHeight - practice.measuredHeight - practiceLine.measuredHeight - line.measuredHeight - 6.dp - 88.dp), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        //绘制主标题
        val practiceTop = 88.dp
        val practiceBottom = practiceTop + practice.measuredHeight
        // Centers the title, the 10dp gap and the help icon as one group, e.g. (750 - 100 - 78 -
        // 10) / 2 = 281 for a 750px width, a 100px title and a 78px icon.
        val practiceLeft = (measuredWidth - practice.measuredWidth - help.measuredWidth - 10.dp) / 2
        val practiceRight = practiceLeft + practice.measuredWidth
        practice.layout(practiceLeft, practiceTop, practiceRight, practiceBottom)

        //绘制?
        val helpTop = practice.top + (practice.measuredHeight - help.measuredHeight) / 2
        val helpBottom = helpTop + help.measuredHeight
        val helpLeft = practiceRight + 10.dp
        val helpRight = helpLeft + help.measuredWidth
        help.layout(helpLeft, helpTop, helpRight, helpBottom)

        //绘制主标题下划线
        val practiceLineTop = practice.bottom + 6.dp
        val practiceLineBottom = practiceLineTop + practiceLine.measuredHeight
        val practiceLineLeft = practice.left + (practice.measuredWidth - practiceLine.measuredWidth) / 2
        val practiceLineRight = practiceLineLeft + practiceLine.measuredWidth
        practiceLine.layout(practiceLineLeft, practiceLineTop, practiceLineRight, practiceLineBottom)

        //绘制底部的内容区域
        val contentBottom = measuredHeight
        // The content is anchored to the bottom, and its height is whatever is left over, so
        // contentTop lands at 88dp + title + 6dp + underline + divider; the divider placed just
        // above it therefore touches the underline's bottom edge.
        val contentTop = contentBottom - content.measuredHeight
        val contentLeft = 0
        val contentRight = contentLeft + content.measuredWidth
        content.layout(contentLeft, contentTop, contentRight, contentBottom)

        //绘制内容区域上方的横线
        val lineBottom = contentTop
        val lineTop = lineBottom - line.measuredHeight
        val lineLeft = 0
        val lineRight = contentRight
        line.layout(lineLeft, lineTop, lineRight, lineBottom)
    }
}
