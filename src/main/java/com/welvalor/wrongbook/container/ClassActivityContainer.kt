/*
 * Builds a page with a white header band that holds a status-bar spacer, a centered title, a back
 * button on the left and an add button on the right, followed by a pull-to-refresh list that fills
 * the rest of the height. Children are created lazily and added in init, which also sets their
 * drawing order. onMeasure measures all children, then re-measures the header band and the refresh
 * layout with heights taken from the status bar and the title. onLayout stacks the children from
 * the top down.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ClassActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val statusBar: View by lazy { View(context) }
    val title: AppCompatTextView by lazy { AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
        setTextColor(Color.BLACK)
        text = "我的班级圈"
    } }
    val back: AppCompatImageView by lazy { AppCompatImageView(context).apply {
        setImageResource(R.drawable.icon_arrow_left_black)
        setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
    } }
    val add: AppCompatImageView by lazy { AppCompatImageView(context).apply {
        setImageResource(R.drawable.ic_mine_class_add)
        setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
    } }
    private val titleBackground: View by lazy { View(context).apply {
        setBackgroundColor(Color.WHITE)
    } }
    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            // With clipToPadding off, the 50dp bottom padding lets the last row scroll up clear of
            // the bottom edge, while rows still draw into the padding area.
            clipToPadding = false
            setPadding(0, 0, 0, getDp(50))
        }
    }
    val refresh: SwipeRefreshLayout by lazy {
        SwipeRefreshLayout(context).apply {
            // The RecyclerView becomes the refresh layout's child, so only refresh is added to
            // this container and content is measured and laid out through it.
            addView(content)
            // Sets the color of the refresh progress spinner.
            setColorSchemeColors(0xFF296CD6.toInt())
        }
    }

    init {
        setBackgroundColor(0xFFF0F0F0.toInt())
        // titleBackground is added first so the white band is drawn beneath the status bar, the
        // buttons and the title.
        addView(titleBackground)
        addView(statusBar)
        addView(back)

        addView(add)

        addView(title)
        addView(refresh)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(getDp(48), getDp(46))
        add.setLayoutParams(getDp(52), getDp(52))

        // Every child is measured first so that the statusBar and title heights read on the next
        // two lines are current.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        measureChild(titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + getDp(24) + getDp(24)), widthMeasureSpec, heightMeasureSpec)
        // No bottom bar is subtracted, so the refresh area takes all the height below the header
        // band. For example, a 1000 px container with a 60 px status bar, a 40 px title and
        // getDp(24) = 36 gives 1000 − 60 − 40 − 72 = 828 px.
        measureChild(refresh.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - getDp(24) - getDp(24)), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.apply {
            layout(0, 0, this@ClassActivityContainer.measuredWidth, measuredHeight)
        }
        title.apply {
            val top = statusBar.bottom + getDp(24)
            val bottom = top + measuredHeight
            val left = (this@ClassActivityContainer.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        back.apply {
            // back is centered vertically on the title. A back taller than the title gets a
            // negative offset and starts slightly above the title's top.
            val top = title.top + (title.measuredHeight - back.measuredHeight) / 2
            val bottom = top + measuredHeight
            val left = getDp(38)
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        add.apply {
            val top = title.top + (title.measuredHeight - add.measuredHeight) / 2
            val bottom = top + measuredHeight
            // The add button is inset 30dp from the right edge, and its left edge comes from its
            // measured width.
            val right = this@ClassActivityContainer.measuredWidth - getDp(30)
            val left = right - measuredWidth
            layout(left, top, right, bottom)
        }
        titleBackground.apply {
            val left = 0
            val top = 0
            val right = left + measuredWidth
            val bottom = top + measuredHeight
            layout(left, top, right, bottom)
        }
        refresh.apply {
            // The refresh area starts where the header band ends (title bottom + 24dp) and spans
            // the full width from x = 0.
            val top = title.bottom + getDp(24)
            val bottom = top + measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
    }
}
