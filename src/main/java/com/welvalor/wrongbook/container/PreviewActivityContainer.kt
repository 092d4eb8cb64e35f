/*
 * Lays out a white list screen with these rows: a status-bar spacer, a centered title with a back
 * arrow, an optional ItemSJCTView block, a grey band carrying the grade text, a two-column
 * RecyclerView and a FunctionView5 pinned to the bottom. onMeasure sizes every child first, then
 * gives the list whatever height remains after the header rows and bottom bar. It also subtracts
 * the sjct block when that block is visible. onLayout stacks the rows top-down from the title's
 * bottom, so sjct's visibility shifts where the band and list start. Grade is placed last because
 * it centers on the band's final position.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.common.SIZE_TITLE
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.FunctionView5
import com.welvalor.wrongbook.view.ItemSJCTView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class PreviewActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar: View by lazy {
        View(context)
    }

    val title: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_TITLE)
            setTextColor(Color.BLACK)
        }
    }

    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    /**
     * This grey band sits behind the grade label, and its color matches the list background so the
     * two read as one area.
     */
    private val line: View by lazy {
        View(context).apply {
            setBackgroundColor(0xfff0f0f0.toInt())
        }
    }

    val grade: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(0xff333333.toInt())
            gravity = Gravity.CENTER
        }
    }

    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            layoutManager = GridLayoutManager(context, 2)
            // Turning off clipping while keeping a 50dp bottom padding lets items scroll through
            // the padding, and the last row can still be lifted above the bottom edge.
            clipToPadding = false
            setPadding(0, 0, 0, 50.dp)
            setBackgroundColor(0xfff0f0f0.toInt())
        }
    }

    val function: FunctionView5 by lazy {
        FunctionView5(context)
    }

    val sjct: ItemSJCTView by lazy {
        ItemSJCTView(context).apply {
            // The block is hidden by default, and while GONE it takes neither list height nor a
            // slot in onLayout.
            visibility = GONE
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        // The band is added first so it draws beneath every other child, including grade, which is
        // placed on top of it.
        addView(line)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(grade)
        addView(content)
        addView(function)
        addView(sjct)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        // The fixed size is set before measureChildren so the band's 90dp height is known when
        // contentHeight is computed.
        line.setLayoutParams(720.dp, 90.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Height left for the list between the header rows and the bottom function bar
        val contentHeight = measuredHeight - statusBar.measuredHeight - title.measuredHeight - function.measuredHeight - line.measuredHeight - 24.dp - 24.dp
        // Example: with a height of 2000, status bar 60, title 50, function 150, band 90 and 48
        // for the two gaps, the list gets 1602; with sjct visible at 300 it gets 1302.
        measureChild(
            content.setLayoutParams(696.dp, if (sjct.visibility == View.VISIBLE) (contentHeight - sjct.measuredHeight) else contentHeight),
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        title.layout((measuredWidth - title.measuredWidth) / 2, statusBar.bottom + 24.dp, (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth, statusBar.bottom + 24.dp + title.measuredHeight)
        back.layout(38.dp, title.top + (title.measuredHeight - back.measuredHeight) / 2, 38.dp + back.measuredWidth, title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight)
        // When sjct is shown, it takes the slot under the title, and the band and list both move
        // down by its height.
        if (sjct.visibility == View.VISIBLE) {
            sjct.layout(
                (measuredWidth - sjct.measuredWidth) / 2,
                title.bottom + 24.dp,
                (measuredWidth - sjct.measuredWidth) / 2 + sjct.measuredWidth,
                title.bottom + 24.dp + sjct.measuredHeight
            )
            line.layout(0, title.bottom + 24.dp + sjct.measuredHeight, 0 + line.measuredWidth, title.bottom + 24.dp + sjct.measuredHeight + line.measuredHeight)
            content.layout(
                (measuredWidth - content.measuredWidth) / 2,
                title.bottom + 24.dp + sjct.measuredHeight + line.measuredHeight,
                (measuredWidth - content.measuredWidth) / 2 + content.measuredWidth,
                title.bottom + 24.dp + sjct.measuredHeight + line.measuredHeight + content.measuredHeight
            )
        } else {
            // Without sjct, the band sits directly under the title's gap and the list starts at
            // its bottom.
            line.layout(0, title.bottom + 24.dp, 0 + line.measuredWidth, title.bottom + 24.dp + line.measuredHeight)
            content.layout((measuredWidth - content.measuredWidth) / 2, line.bottom, (measuredWidth - content.measuredWidth) / 2 + content.measuredWidth, line.bottom + content.measuredHeight)
        }
        // The bottom bar is anchored to the container's lower edge, independent of where the list
        // ends.
        function.layout(0, measuredHeight - function.measuredHeight, 0 + function.measuredWidth, measuredHeight)
        // Grade sits 36dp from the left and is centered vertically in the band: a band of 90 and
        // text of 40 give an offset of 25.
        grade.layout(36.dp, line.top + (line.measuredHeight - grade.measuredHeight) / 2, 36.dp + grade.measuredWidth, line.top + (line.measuredHeight - grade.measuredHeight) / 2 + grade.measuredHeight)
    }
}
