/*
 * Builds the month page of the statistics screen by hand. From top to bottom: a row with the
 * previous-month arrow, the month (date) and the next-month arrow; the month's effort value with
 * its caption; three number-and-caption pairs (错误录入, 错题复习, 类似题训练); a divider; a
 * horizontal subject title strip; and the subject pager pinned to the bottom. Like the year page,
 * the height is fixed and every child is placed from children laid out before it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class MonthFragmentContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val line by lazy { View(context).apply { setBackgroundColor(0xFFECECEC.toInt()) } }

    /**
     * The arrows sit inside larger click areas, so a tap near an arrow still turns the month.
     */
    val lastClick by lazy { View(context) }
    /**
     * nextClick does the same job as lastClick for the right-hand arrow.
     */
    val nextClick by lazy { View(context) }
    private val last by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.icon_arrow_last_month) } }
    private val next by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.icon_arrow_next_month) } }
    val date by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(0xFF000000.toInt())
            paint.isFakeBoldText = true
        }
    }
    /**
     * Holds the effort value as text in the large blue style and reads "0" until a caller sets it.
     */
    val effortsDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 72f.dp)
            setTextColor(0xFF296CD6.toInt())
            paint.isFakeBoldText = true
            text = "0"
        }
    }
    private val efforts by lazy { caption("本月学习努力值") }
    /**
     * add, review and drill share one number style, so they are the same height; onLayout relies
     * on this and uses add's top and bottom for all three rows.
     */
    val add by lazy { number() }
    private val addDes by lazy { caption("错误录入") }
    val review by lazy { number() }
    private val reviewDes by lazy { caption("错题复习") }
    val drill by lazy { number() }
    private val drillDes by lazy { caption("类似题训练") }
    private val line2 by lazy { View(context).apply { setBackgroundColor(0xFFECECEC.toInt()) } }
    /**
     * With 24dp of start padding and clipToPadding off, items scroll through the padded area
     * instead of being cut off at its edge.
     */
    val title by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setPadding(24.dp, 0, 0, 0)
            clipToPadding = false
        }
    }
    val content by lazy {
        ViewPager2(context).apply {
            // ViewPager2 keeps its pages in an inner RecyclerView as its first child; switching
            // off that view's overscroll effect removes the edge glow from the pager.
            val child = getChildAt(0)
            if (child is RecyclerView) child.overScrollMode = OVER_SCROLL_NEVER
        }
    }

    private fun number() = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 48f.dp)
        setTextColor(0xFF000000.toInt())
        text = "0"
    }

    private fun caption(text: String) = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF000000.toInt())
        this.text = text
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(line)
        addView(last)
        addView(next)
        addView(date)
        // The click areas are added after the arrows, so they are drawn above them and get touches
        // first; a tap on an arrow lands on its click area.
        addView(lastClick)
        addView(nextClick)
        addView(effortsDes)
        addView(efforts)
        addView(add)
        addView(review)
        addView(drill)
        addView(addDes)
        addView(reviewDes)
        addView(drillDes)
        addView(line2)
        addView(title)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always 1200dp; only the width comes from the parent's spec. The measured
        // width is set first because the sizes below read measuredWidth.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 1200.dp)
        line.setLayoutParams(measuredWidth, 4.dp)
        last.setLayoutParams(72.dp, 36.dp)
        next.setLayoutParams(72.dp, 36.dp)
        lastClick.setLayoutParams(96.dp, 96.dp)
        nextClick.setLayoutParams(96.dp, 96.dp)
        line2.setLayoutParams(measuredWidth, 4.dp)
        title.setLayoutParams(measuredWidth, 46.dp)
        content.setLayoutParams(measuredWidth, 462.dp)
        // Children given no size keep the default wrap-content params and measure to fit their
        // text; the sizes set above are used as exact sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The right edge is the left edge plus the full width, so halving an odd width cannot make the
     * view one pixel narrower.
     */
    private fun View.centreX(top: Int, centre: Int) =
        layout(centre - measuredWidth / 2, top, centre - measuredWidth / 2 + measuredWidth, top + measuredHeight)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        line.layout(0, 24.dp, line.measuredWidth, 24.dp + line.measuredHeight)
        // The month is centred; each arrow is 120dp from it and centred on the month's row.
        date.centreX(line.bottom + 40.dp, measuredWidth / 2)
        // The month's vertical centre; both arrows and both click areas are centred on it.
        val rowCentre = date.top + date.measuredHeight / 2
        // The left arrow's left edge is 120dp left of the month's left edge. Writing the bottom as
        // height minus half the height keeps the full height: a 37px arrow centred on 100 gets top
        // 82 and bottom 119.
        last.layout(date.left - 120.dp, rowCentre - last.measuredHeight / 2, date.left - 120.dp + last.measuredWidth, rowCentre + last.measuredHeight - last.measuredHeight / 2)
        // The right arrow mirrors the left one: its right edge is 120dp right of the month's right
        // edge.
        next.layout(date.right + 120.dp - next.measuredWidth, rowCentre - next.measuredHeight / 2, date.right + 120.dp, rowCentre + next.measuredHeight - next.measuredHeight / 2)
        lastClick.layout(last.left + last.measuredWidth / 2 - 48.dp, rowCentre - 48.dp, last.left + last.measuredWidth / 2 + 48.dp, rowCentre + 48.dp)
        nextClick.layout(next.left + next.measuredWidth / 2 - 48.dp, rowCentre - 48.dp, next.left + next.measuredWidth / 2 + 48.dp, rowCentre + 48.dp)
        effortsDes.centreX(date.bottom + 60.dp, measuredWidth / 2)
        efforts.centreX(effortsDes.bottom + 12.dp, measuredWidth / 2)
        // add's left edge is 106dp from the left and drill's right edge is 106dp from the right,
        // with review centred, so the middle number stays centred whatever the widths of the outer
        // numbers.
        add.layout(106.dp, efforts.bottom + 58.dp, 106.dp + add.measuredWidth, efforts.bottom + 58.dp + add.measuredHeight)
        review.centreX(add.top, measuredWidth / 2)
        drill.layout(measuredWidth - 106.dp - drill.measuredWidth, add.top, measuredWidth - 106.dp, add.bottom)
        // Each caption is centred under its own number, and all three sit 30dp below add.
        addDes.centreX(add.bottom + 30.dp, add.left + add.measuredWidth / 2)
        reviewDes.centreX(add.bottom + 30.dp, review.left + review.measuredWidth / 2)
        drillDes.centreX(add.bottom + 30.dp, drill.left + drill.measuredWidth / 2)
        line2.layout(0, addDes.bottom + 36.dp, line2.measuredWidth, addDes.bottom + 36.dp + line2.measuredHeight)
        title.layout(0, line2.bottom + 38.dp, title.measuredWidth, line2.bottom + 38.dp + title.measuredHeight)
        // The pager is pinned to the bottom: with a 1200dp height and a 462dp pager, its top is at
        // 738dp, however much space the rows above take.
        content.layout(0, measuredHeight - content.measuredHeight, content.measuredWidth, measuredHeight)
    }
}
