/*
 * Builds a fixed screen as one ViewGroup: a status bar strip, a white title band holding a back
 * icon, a centred title and a right-aligned action text, then a centred rounded index label and a
 * ViewPager2 in the remaining space. All children are created lazily but added in init, so they
 * exist before the first measure. onMeasure sizes the title band and the pager from the measured
 * status bar and title heights. onLayout then stacks everything top-down from those sizes, so it
 * relies on measure having run first.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.setPadding
import androidx.viewpager2.widget.ViewPager2
import com.welvalor.base.common.SIZE_TITLE
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class RedressActivityContainer(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val statusBar by lazy {
        View(context)
    }
    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(COMPLEX_UNIT_PX, SIZE_TITLE)
            setTextColor(Color.BLACK)
            text = "调整边界"
        }
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    val save by lazy {
        AppCompatTextView(context).apply {
            setTextSize(COMPLEX_UNIT_PX, 26F.dp)
            setTextColor(0xff0360fd.toInt())
            setPadding(10.dp)
            text = "下一步"
        }
    }
    private val titleBackground by lazy {
        View(context).apply {
            setBackgroundColor(Color.WHITE)
        }
    }
    val index by lazy {
        AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(COMPLEX_UNIT_PX, 28F.dp)
            setTextColor(Color.WHITE)
            setBackground(RoundRectDrawable(0xff999999.toInt(), 20F.dp))
        }
    }
    val content by lazy {
        ViewPager2(context)
    }

    /**
     * Add order is drawing order: titleBackground goes first so the status bar, buttons and title
     * draw on top of it.
     */
    init {
        setBackgroundColor(0xffefefef.toInt())
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(save)
        addView(title)
        addView(index)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixed 112dp by 40dp params are set before measureChildren, so the index label always
        // measures to that size.
        index.setLayoutParams(112.dp, 40.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // This must follow measureChildren because it reads measured heights: band height is
        // status bar plus title plus 24dp above and below, e.g. 60 + 40 + 48 = 148 at density 1.
        measureChild(
            titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp),
            widthMeasureSpec, heightMeasureSpec
        )
        // The pager gets what is left, e.g. at density 1 with height 800, status 60, title 40 and
        // index 40: 800-60-40-40-30-16-26-24-24 = 540, leaving 30 unused at the bottom.
        measureChild(
            content.setLayoutParams(
                measuredWidth,
                measuredHeight - statusBar.measuredHeight - title.measuredHeight - index.measuredHeight - 30.dp - 16.dp - 26.dp - 24.dp - 24.dp
            ),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = 0
        var left = 0
        var right = 0
        var bottom = 0
        // The l, t, r and b arguments are ignored; all positions are relative to this view.
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        left = (measuredWidth - title.measuredWidth) / 2
        // The 24dp offset matches the band padding added in onMeasure.
        top = statusBar.bottom + 24.dp
        right = left + title.measuredWidth
        bottom = top + title.measuredHeight
        title.layout(left, top, right, bottom)
        left = 38.dp
        // The back icon is vertically centred on the title row and inset 38dp from the left, and
        // save mirrors it 38dp from the right.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        right = left + back.measuredWidth
        bottom = top + back.measuredHeight
        back.layout(left, top, right, bottom)
        top = title.top + (title.measuredHeight - save.measuredHeight) / 2
        bottom = top + save.measuredHeight
        right = measuredWidth - 38.dp
        left = right - save.measuredWidth
        save.layout(left, top, right, bottom)

        // The band sits at the origin, so it spans behind the status bar and the title row.
        left = 0
        top = 0
        right = left + titleBackground.measuredWidth
        bottom = top + titleBackground.measuredHeight
        titleBackground.layout(left, top, right, bottom)

        // The index label sits 26dp below the band, and the pager sits 16dp below the index,
        // matching the gaps subtracted in onMeasure.
        top = bottom + 26.dp
        left = (measuredWidth - index.measuredWidth) / 2
        bottom = top + index.measuredHeight
        right = left + index.measuredWidth
        index.layout(left, top, right, bottom)
        left = 0
        top = index.bottom + 16.dp
        right = left + content.measuredWidth
        bottom = top + content.measuredHeight
        content.layout(left, top, right, bottom)
    }
}
