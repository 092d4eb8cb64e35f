/*
 * Lays out a full-screen page: a white header band behind a status-bar spacer, a centered title
 * with a count overlapping it, a back button on the left and a switch on the right, then a
 * ViewPager2 filling the space down to a FunctionView3 pinned at the bottom. Every child is
 * created lazily and added once in init, and that order also fixes their drawing order. onMeasure
 * measures all children, then re-measures the header band and the pager with heights taken from
 * the other children's measured heights. onLayout then stacks the children vertically from the
 * status bar down, using those sizes.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welvalor.base.common.SIZE_TITLE
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.FunctionView3
import com.welvalor.wrongbook.view.SwitchView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class BorderActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val statusBar: View by lazy { View(context) }
    val title: AppCompatTextView by lazy { AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_TITLE)
        setTextColor(Color.BLACK)
        text = ""
    } }
    val back: AppCompatImageView by lazy { AppCompatImageView(context).apply {
        setImageResource(R.drawable.icon_arrow_left_black)
        setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
    } }
    val switch: SwitchView by lazy { SwitchView(context) }
    /**
     * onLayout centers count on the title's box, so the two overlap, and count is drawn over title
     * because it is added after it.
     */
    val count: AppCompatTextView by lazy { AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
        setTextColor(Color.BLACK)
    } }
    private val titleBackground: View by lazy { View(context).apply {
        setBackgroundColor(Color.WHITE)
    } }
    val content: ViewPager2 by lazy { ViewPager2(context).apply {
        // Disable the overscroll effect of the pager's inner RecyclerView
        val child = getChildAt(0)
        if(child is RecyclerView){
            child.overScrollMode = View.OVER_SCROLL_NEVER
        }
    } }
    val function: FunctionView3 by lazy { FunctionView3(context) }

    init {
        setBackgroundColor(0xFFF0F0F0.toInt())
        // addView order is drawing order, so titleBackground is added first and the white band is
        // drawn beneath the status bar and the header controls.
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(switch)
        addView(title)
        addView(count)
        addView(content)
        addView(function)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets this container's measuredWidth and measuredHeight, which the
        // derived child sizes below read.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(getDp(48), getDp(46))
        switch.setLayoutParams(getDp(52), getDp(52))
        // measureChildren has to run before the two lines below, because they read the measured
        // heights of statusBar, title and function.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The white band covers the status bar, the title and the 24dp gaps above and below the
        // title, so its bottom meets content's top in onLayout.
        measureChild(titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + getDp(24) + getDp(24)), widthMeasureSpec, heightMeasureSpec)
        // The pager gets whatever height is left between the header band and the bottom bar. For
        // example, a 1000 px container with a 60 px status bar, a 40 px title, a 100 px function
        // bar and getDp(24) = 36 gives 1000 − 60 − 40 − 100 − 72 = 728 px.
        measureChild(content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - function.measuredHeight - getDp(24) - getDp(24)), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.apply {
            layout(0, 0, this@BorderActivityContainer.measuredWidth, measuredHeight)
        }
        title.apply {
            // The title sits 24dp below the status bar and is centered horizontally.
            val top = statusBar.bottom + getDp(24)
            val bottom = top + measuredHeight
            val left = (this@BorderActivityContainer.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        back.apply {
            // back is centered vertically on the title. If back is taller, the offset goes
            // negative: a 40 px title and a 46 px back give (40 − 46) / 2 = −3, so back starts 3
            // px above the title.
            val top = title.top + (title.measuredHeight - back.measuredHeight) / 2
            val bottom = top + measuredHeight
            val left = getDp(38)
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        switch.apply {
            val top = title.top + (title.measuredHeight - switch.measuredHeight) / 2
            val bottom = top + measuredHeight
            // The switch's right edge is inset 20dp from the container's right edge, and its left
            // edge follows from its measured width.
            val right = this@BorderActivityContainer.measuredWidth - getDp(20)
            val left = right - measuredWidth
            layout(left, top, right, bottom)
        }
        count.apply {
            // count is centered on the title both vertically and horizontally.
            val top = title.top + (title.measuredHeight - count.measuredHeight) / 2
            val bottom = top + measuredHeight
            val left = (this@BorderActivityContainer.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        titleBackground.apply {
            val left = 0
            val top = 0
            val right = left + measuredWidth
            val bottom = top + measuredHeight
            layout(left, top, right, bottom)
        }
        content.apply {
            // The pager starts just under the header band (title bottom + 24dp), so with its
            // measured height its bottom lands where function begins.
            val top = title.bottom + getDp(24)
            val bottom = top + measuredHeight
            val left = (this@BorderActivityContainer.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        function.apply {
            // function is pinned to the container's bottom edge and starts at x = 0.
            val bottom = this@BorderActivityContainer.measuredHeight
            val top = bottom - measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
    }
}
