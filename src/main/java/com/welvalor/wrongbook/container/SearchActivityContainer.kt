/*
 * Lays out a search screen with a status-bar spacer, a title with empty text, a back arrow, a
 * search field, a thin divider, a pull-to-refresh list and an empty-state view. The title is never
 * visible, but its measured box anchors both the arrow and the search field. onMeasure fixes the
 * arrow and divider sizes and measures all children. It then gives the refresh layout whatever
 * height remains below the header. onLayout places the header top-down, pins the refresh layout to
 * the bottom edge, and hangs the divider and empty view off the refresh layout's top.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalor.base.extension.setTitle
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.EmptyView
import com.welvalor.wrongbook.view.SearchView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SearchActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar by lazy { View(context) }

    /**
     * The empty text only matters through the measured size, which positions `back` and `search`.
     */
    private val title by lazy { AppCompatTextView(context).setTitle("") }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val search by lazy { SearchView(context) }

    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            // With clipToPadding off, items scroll through the 6dp top and 40dp bottom padding
            // instead of being cut at it.
            setPadding(0, 6.dp, 0, 40.dp)

            layoutManager = LinearLayoutManager(context)
            setBackgroundColor(0xFFF0F0F0.toInt())
        }
    }

    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            // The list is the refresh layout's single child, so pull-to-refresh acts on the list's
            // scrolling.
            addView(content)
            setColorSchemeColors(0xFF296CD6.toInt())
        }
    }

    val empty by lazy {
        EmptyView(context).apply {
            des.text = "暂无资料"
            // INVISIBLE, unlike GONE, still measures and lays out the view, so only visibility
            // needs changing to show it.
            visibility = View.INVISIBLE
        }
    }

    val line by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    init {
        setBackgroundColor(0xFFF0F0F0.toInt())
        addView(statusBar)
        addView(back)

        addView(title)
        addView(line)

        addView(search)
        addView(refresh)
        // Added after `refresh` so it draws over the list.
        addView(empty)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        back.setLayoutParams(48.dp, 46.dp)
        line.setLayoutParams(measuredWidth, 4.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        if (reviewMode) {
            // Remaining height = own height - status bar - title - divider - 48dp of title
            // padding. For example, 2000 - 80 - 60 - 12 - 144 = 1704px, if 4dp and 48dp resolve to
            // 12 and 144px.
            refresh.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - line.measuredHeight - 24.dp - 24.dp).apply {
                measureChild(this, widthMeasureSpec, heightMeasureSpec)
            }
        } else {
            refresh.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - line.measuredHeight - 24.dp - 24.dp).apply {
                measureChild(this, widthMeasureSpec, heightMeasureSpec)
            }
        }

    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var t = 0
        var l = 0

        statusBar.apply {
            this.layout(l, t, l + this@SearchActivityContainer.measuredWidth, t + measuredHeight)
            t = bottom
        }
        t += 24.dp
        title.apply {
            l = (this@SearchActivityContainer.measuredWidth - measuredWidth) / 2
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
            t = bottom
        }

        back.apply {
            t = this@SearchActivityContainer.title.top + (this@SearchActivityContainer.title.measuredHeight - measuredHeight) / 2
            l = 38.dp
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
        }

        search.apply {
            // The search field is centred both ways inside the title's box, so it sits between the
            // title's padding lines.
            t = this@SearchActivityContainer.title.top + (this@SearchActivityContainer.title.measuredHeight - measuredHeight) / 2
            l = this@SearchActivityContainer.title.left + (this@SearchActivityContainer.title.measuredWidth - measuredWidth) / 2
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
        }

        refresh.apply {
            // The list is bottom-aligned, so its top falls just under the header because its
            // height was the leftover from onMeasure.
            t = this@SearchActivityContainer.measuredHeight - measuredHeight
            l = 0
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
        }

        empty.apply {
            // The empty view overlaps the list, 44dp below its top, rather than taking space of
            // its own.
            t = refresh.top + 44.dp
            l = 0
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
        }


        line.apply {
            // Measured from `refresh.top`, the divider fills the gap the height subtraction left
            // between the title's lower padding and the list.
            t = refresh.top - line.measuredHeight
            l = 0
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
        }
    }
}
