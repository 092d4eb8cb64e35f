/*
 * Builds a fixed 94×104 dp card holding a large count with a description centred below it, plus a
 * small tag and a thin bar that both start hidden. The four children are created lazily and are
 * public, and this class never sets the count or description text. onMeasure fixes the card size
 * and gives each child its size before measuring the children. onLayout then places them in a
 * strict order, because the description and the bar read the coordinates of views laid out before
 * them.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemPaperContentView(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * Tag drawn on the card's sign drawable and hidden at creation. ViewGroup.measureChildren
     * skips GONE children, so its measured size stays zero while it is hidden.
     */
    val icon by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(12f))
            setTextColor(Color.WHITE)
            setBackgroundResource(R.drawable.ic_main_home_paper_sign)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(getDp(4), 0, 0, 0)
            text = "待修改"
            visibility = GONE
        }
    }

    val count by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        }
    }

    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(16f))
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        }
    }

    /**
     * Thin solid bar under the description, hidden at creation like the tag; nothing in this class
     * changes its visibility.
     */
    val process by lazy {
        View(context).apply {
            setBackgroundColor(0xFF296CD6.toInt())
            visibility = GONE
        }
    }

    init {
        setBackgroundResource(R.drawable.ic_main_home_paper2)

        // Children draw in the order they are added, so the bar, added before des, is painted
        // underneath the description text it overlaps.
        addView(icon)
        addView(count)
        addView(process)
        addView(des)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The incoming specs are not used for the card itself, so its size is always 94 by 104 dp.
        setMeasuredDimension(getDp(94), getDp(104))

        count.setLayoutParams(getDp(80), WRAP_CONTENT)
        des.setLayoutParams(getDp(70), WRAP_CONTENT)
        process.setLayoutParams(getDp(56), getDp(10))
        icon.setLayoutParams(getDp(46), getDp(16))

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // Vertically centered within this view
        icon.run {
            val left: Int
            val top: Int
            val right: Int
            val bottom: Int
            left = getDp(50)
            top = (this@ItemPaperContentView.measuredHeight - icon.measuredHeight) / 2
            right = left + icon.measuredWidth
            bottom = top + icon.measuredHeight
            icon.layout(left, top, right, bottom)
        }

        // Count and description are centered together as one block
        count.run {
            val left: Int
            val top: Int
            val right: Int
            val bottom: Int
            left = getDp(11)
            // Centres the stack of count, an 8 dp gap and the description vertically. For example,
            // with a 34 dp count and a 20 dp description, top = (104 - 34 - 20 - 8) / 2 = 21 dp.
            top = (this@ItemPaperContentView.measuredHeight - count.measuredHeight - des.measuredHeight - getDp(8)) / 2
            right = left + count.measuredWidth
            bottom = top + count.measuredHeight
            count.layout(left, top, right, bottom)
        }

        des.run {
            val left: Int
            val top: Int
            val bottom: Int
            val right: Int
            // Reads count's final position from this pass, so count must stay laid out before des.
            top = count.bottom + getDp(8)
            // Centres des horizontally under count: (80 - 70) / 2 = 5 dp, so left = 11 + 5 = 16
            // dp.
            left = count.left + (count.measuredWidth - des.measuredWidth) / 2
            right = left + des.measuredWidth
            bottom = top + des.measuredHeight
            des.layout(left, top, right, bottom)
        }

        process.run {
            val left: Int
            val top: Int
            val bottom: Int
            val right: Int
            // Starts 4 dp above the description's bottom, so the bar overlaps the lower edge of
            // the text. With the 56 dp width, left works out to 11 + (80 - 56) / 2 = 23 dp.
            top = des.bottom - getDp(4)
            left = count.left + (count.measuredWidth - process.measuredWidth) / 2
            right = left + process.measuredWidth
            bottom = top + process.measuredHeight
            process.layout(left, top, right, bottom)
        }
    }
}
