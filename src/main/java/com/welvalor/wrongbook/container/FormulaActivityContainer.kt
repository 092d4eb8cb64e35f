/*
 * Lays out a list page from top to bottom: a status-bar spacer, a centered title with a back
 * arrow, a search box, two filter selectors, and a pull-to-refresh list with an empty view.
 * onMeasure takes its own size from the specs, then sizes the refresh layout to the height the
 * header leaves, which depends on reviewMode. onLayout stacks the header downward and anchors the
 * list to the bottom edge, so the gaps in the two methods must agree.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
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
import com.welvalor.wrongbook.view.ItemSelectView2
import com.welvalor.wrongbook.view.SearchView2
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class FormulaActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar by lazy { View(context) }

    private val title by lazy { AppCompatTextView(context).setTitle("常用公式") }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val search by lazy {
        SearchView2(context)
    }

    val education by lazy {
        ItemSelectView2(context).apply {
            name.text = "全部阶段"
        }
    }

    val subject by lazy {
        ItemSelectView2(context).apply {
            name.text = "全部科目"
        }
    }

    /**
     * With clipToPadding off, rows scroll through the 6dp top and 40dp bottom padding instead of
     * being cut at it.
     */
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 6.dp, 0, 40.dp)
            layoutManager = LinearLayoutManager(context)
            setBackgroundColor(0xFFF0F0F0.toInt())
        }
    }

    /**
     * Wraps content, so pulling the list down drives the refresh indicator.
     */
    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            addView(content)
            setColorSchemeColors(0xFF296CD6.toInt())
        }
    }

    val empty by lazy {
        EmptyView(context).apply {
            des.text = "暂无公式"
            // INVISIBLE rather than GONE, so the view is still measured and placed and already has
            // a position when it is shown.
            visibility = View.INVISIBLE
        }
    }

    private val line2 by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    val line by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    /**
     * addView order is drawing order: empty is added after refresh, so it draws over the list.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(line2)
        addView(line)
        addView(search)
        addView(education)
        addView(subject)
        addView(refresh)
        addView(empty)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Must run first, because the line widths and the refresh height below read measuredWidth
        // and measuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setLayoutParams(back, 48.dp, 46.dp)
        setLayoutParams(line2, measuredWidth, 4.dp)
        setLayoutParams(line, measuredWidth, 4.dp)
        // measureChildren sizes every child, and then refresh is measured again at the leftover
        // height. In the non-review case, 24dp, 24dp and 20dp match the header gaps used in
        // onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // In review mode the list height leaves out the search and filter rows
        if (!reviewMode) measureChild(
            setLayoutParams(
                refresh, measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight -
                        line2.measuredHeight - line.measuredHeight - search.measuredHeight - education.measuredHeight - 20.dp - 18.dp - 24.dp - 24.dp
            ),
            widthMeasureSpec, heightMeasureSpec
        )
        else measureChild(
            setLayoutParams(
                refresh, measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight -
                        line2.measuredHeight - line.measuredHeight - 24.dp - 24.dp
            ),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var a = (0)
        statusBar.layout(a, a, a + measuredWidth, a + statusBar.measuredHeight)

        // Since a starts at 0, this is the title's bottom edge: 24dp below the status bar plus the
        // title height.
        a += statusBar.bottom + 24.dp + title.measuredHeight
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            a - title.measuredHeight,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            a
        )

        // Placed 38dp from the left and centered vertically on the title row.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )

        // Placed 24dp below the title and centered horizontally.
        a = title.bottom + 24.dp + search.measuredHeight
        search.layout(
            (measuredWidth - search.measuredWidth) / 2,
            a - search.measuredHeight,
            (measuredWidth - search.measuredWidth) / 2 + search.measuredWidth,
            a
        )

        a += 20.dp + education.measuredHeight
        education.layout(
            118.dp,
            a - education.measuredHeight,
            118.dp + education.measuredWidth,
            a
        )
        // Mirrors education with the same 118dp inset, measured from the right edge.
        subject.layout(
            measuredWidth - 118.dp - subject.measuredWidth,
            a - education.measuredHeight,
            measuredWidth - 118.dp,
            a
        )

        // Bottom-anchored, so its top follows from the measured height. Outside review mode, that
        // top is sb+title+search+edu+line2+line+86dp, while education ends at
        // sb+title+search+edu+68dp. That puts the list 26dp below the filters: 18dp plus the two
        // 4dp lines.
        refresh.layout(
            0,
            measuredHeight - refresh.measuredHeight,
            0 + refresh.measuredWidth,
            measuredHeight
        )
        // Starts 44dp below the list's top, overlapping the list instead of taking its own region.
        empty.layout(
            0,
            refresh.top + 44.dp,
            0 + empty.measuredWidth,
            refresh.top + 44.dp + empty.measuredHeight
        )

        // The divider sits directly above the list, in the space that onMeasure reserved by
        // subtracting its height.
        line.layout(
            0,
            refresh.top - line.measuredHeight,
            0 + line.measuredWidth,
            refresh.top
        )
        line2.layout(
            0,
            line.top - line2.measuredHeight,
            0 + line2.measuredWidth,
            line.top
        )
    }
}
