/*
 * Lays out a full list screen: a status bar spacer, then a centred title with a back arrow, a
 * search box and a row of three filter selectors. Below them are a divider, a pull-to-refresh list
 * that fills the rest, and an empty-state view over the list. The public children are reached by
 * the screen's owner. Measuring fixes some child sizes, measures everything, then measures the
 * list again to fill the leftover height. The reviewMode flag changes only how much height the
 * list gets; layout then anchors the list to the bottom edge and stacks the other children from
 * the top.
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
import com.welvalor.wrongbook.view.ItemSelectView2
import com.welvalor.wrongbook.view.SearchView2
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class HistoryActivityContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar by lazy {
        View(context)
    }

    private val title by lazy {
        AppCompatTextView(context).setTitle("名师精选")
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val search by lazy {
        SearchView2(context)
    }

    val grade by lazy {
        ItemSelectView2(context).apply {
            name.text = "全部年级"
        }
    }

    val subject by lazy {
        ItemSelectView2(context).apply {
            name.text = "全部科目"
        }
    }

    val area by lazy {
        ItemSelectView2(context).apply {
            name.text = "所在地区"
        }
    }

    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            // With clipToPadding off, rows scroll through the 40 dp bottom padding instead of
            // being cut off above it.
            clipToPadding = false
            setPadding(0, 6.dp, 0, 40.dp)
            layoutManager = LinearLayoutManager(context)
            setBackgroundColor(-986896)
        }
    }

    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            // The list lives inside the refresh layout, so only refresh is added to this
            // container.
            addView(content)
            setColorSchemeColors(-14062378)
        }
    }

    val empty by lazy {
        EmptyView(context).apply {
            des.text = "暂无真题"
            // INVISIBLE rather than GONE keeps the view measured and laid out, so showing it needs
            // no new layout pass.
            visibility = View.INVISIBLE
        }
    }

    private val line2 by lazy {
        View(context).apply {
            setBackgroundColor(-789517)
        }
    }

    val line by lazy {
        View(context).apply {
            setBackgroundColor(-789517)
        }
    }

    /**
     * Children draw in the order they are added, so empty draws over the list and the list draws
     * over anything it overlaps.
     */
    init {
        setBackgroundColor(-1)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(line2)
        addView(line)
        addView(search)
        addView(grade)
        addView(subject)
        addView(area)
        addView(refresh)
        addView(empty)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        line2.setLayoutParams(measuredWidth, 4.dp)
        line.setLayoutParams(measuredWidth, 4.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The list takes the height left below the header; in review mode the search and filter row don't count
        if (reviewMode) {
            // In review mode the list is taller, so its top rises above where the search box and
            // filters are laid out, and since it draws later it covers them.
            var h = measuredHeight - statusBar.measuredHeight
            h = h - title.measuredHeight - line2.measuredHeight - line.measuredHeight - 24.dp - 24.dp
            measureChild(refresh.setLayoutParams(measuredWidth, h), widthMeasureSpec, heightMeasureSpec)
        } else {
            var h = measuredHeight - statusBar.measuredHeight - title.measuredHeight - line2.measuredHeight
            // For an 800 dp screen with a 24 dp status bar, a 30 dp title, two 4 dp lines, 30 dp
            // filters and a 40 dp search box, h = 800 - 24 - 30 - 8 - 30 - 40 - 20 - 18 - 48 = 582
            // dp.
            h = h - line.measuredHeight - grade.measuredHeight - search.measuredHeight - 20.dp - 18.dp - 24.dp - 24.dp
            measureChild(refresh.setLayoutParams(measuredWidth, h), widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var l1: Int
        var t1: Int
        var b1: Int
        var r1: Int
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        t1 = statusBar.bottom + 24.dp
        b1 = t1 + title.measuredHeight
        l1 = (measuredWidth - title.measuredWidth) / 2
        r1 = l1 + title.measuredWidth
        title.layout(l1, t1, r1, b1)
        // The back arrow is centred vertically on the title row.
        t1 = title.top + (title.measuredHeight - back.measuredHeight) / 2
        b1 = t1 + back.measuredHeight
        l1 = 38.dp
        r1 = l1 + back.measuredWidth
        back.layout(l1, t1, r1, b1)
        t1 = title.bottom + 24.dp
        b1 = t1 + search.measuredHeight
        l1 = (measuredWidth - search.measuredWidth) / 2
        r1 = l1 + search.measuredWidth
        search.layout(l1, t1, r1, b1)
        t1 = search.bottom + 20.dp
        b1 = t1 + grade.measuredHeight
        l1 = 50.dp
        r1 = l1 + grade.measuredWidth
        grade.layout(l1, t1, r1, b1)
        // The three filters share one row: grade 50 dp from the left, subject centred, area 50 dp
        // from the right.
        l1 = (measuredWidth - subject.measuredWidth) / 2
        r1 = l1 + subject.measuredWidth
        subject.layout(l1, t1, r1, b1)
        r1 = measuredWidth - 50.dp
        l1 = r1 - area.measuredWidth
        area.layout(l1, t1, r1, b1)
        // The list's top is found from the bottom edge; in the 800 dp example it is 800 - 582 =
        // 218 dp, which is 18 dp plus the two line heights below the filter row's bottom at 192
        // dp.
        t1 = measuredHeight - refresh.measuredHeight
        b1 = measuredHeight
        r1 = 0 + refresh.measuredWidth
        l1 = 0
        refresh.layout(l1, t1, r1, b1)
        t1 = refresh.top + 44.dp
        b1 = t1 + empty.measuredHeight
        r1 = 0 + empty.measuredWidth
        l1 = 0
        empty.layout(l1, t1, r1, b1)
        // The divider sits directly on top of the list, whichever height the list was given.
        b1 = refresh.top
        t1 = b1 - line.measuredHeight
        r1 = 0 + line.measuredWidth
        l1 = 0
        line.layout(l1, t1, r1, b1)
        b1 = line.top
        t1 = b1 - line2.measuredHeight
        r1 = 0 + line2.measuredWidth
        l1 = 0
        line2.layout(l1, t1, r1, b1)
    }
}
