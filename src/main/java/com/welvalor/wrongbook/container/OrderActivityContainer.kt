/*
 * Builds an order-list screen by hand: a white header band holding a status-bar spacer, a centred
 * title and a back arrow, with a pull-to-refresh list below and an empty-state view laid over the
 * list. onMeasure first measures every child with its current params, then resizes the header band
 * from the measured status bar and title, then gives the list the height left over. onLayout
 * stacks the views top to bottom from those sizes.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.EmptyView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class OrderActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * White band behind the status bar and title row; onMeasure sets its size.
     */
    private val titleBackground by lazy{
        View(context).apply {
            setBackgroundColor(0xffffffff.toInt())
        }
    }

    val statusBar by lazy {
        View(context)
    }

    val title: TextView by lazy {
        AppCompatTextView(context).setTitle("我的订单")
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)

            clipToPadding = false
            // With clipToPadding off, the list draws into this 50dp bottom padding, so the last
            // row can scroll clear of the bottom edge.
            setPadding(0, 0, 0, 50.dp)
        }
    }

    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            addView(content)
            setColorSchemeColors(0xFF296CD6.toInt())
        }
    }

    val empty by lazy {
        EmptyView(context).apply {
            des.text = "暂无订单"
            // INVISIBLE, not GONE, so it is still measured and laid out.
            visibility = View.INVISIBLE
        }
    }

    init {
        setBackgroundColor(0xfff3f3f3.toInt())

        // Add order is draw order: the band goes first so the views after it paint over it, and
        // empty goes last so it sits above the list.
        addView(titleBackground)

        addView(statusBar)


        addView(back)
        addView(title)
        addView(refresh)
        addView(empty)

    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(
            0,
            0,
            measuredWidth,
            (statusBar.measuredHeight)
        )

        // Centred horizontally: width 1080 and title 200 give left 440, right 640.
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 24.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + 24.dp + title.measuredHeight
        )

        // Back arrow is centred on the title row's vertical midpoint, 38dp from the left.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )

        titleBackground.layout(
            0,
            0,
            0 + titleBackground.measuredWidth,
            0 + titleBackground.measuredHeight
        )

        refresh.layout(
            0,
            titleBackground.bottom,
            0 + refresh.measuredWidth,
            titleBackground.bottom + refresh.measuredHeight
        )
        empty.layout(
            0,
            refresh.top + 44.dp,
            0 + empty.measuredWidth,
            refresh.top + 44.dp + empty.measuredHeight
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Fixed 48x46dp params must be set before measureChildren reads them.
        back.setLayoutParams(48.dp, 46.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Band height is status bar plus title plus 24dp above and 24dp below the title, e.g. 24dp
        // + 20dp + 48dp = 92dp.
        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth,
                statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp
            ), widthMeasureSpec, heightMeasureSpec
        )

        // Must run after the band is measured; the list takes the container height minus the band.
        measureChild(
            refresh.setLayoutParams(
                measuredWidth,
                measuredHeight - titleBackground.measuredHeight
            ), widthMeasureSpec, heightMeasureSpec
        )
    }

}
