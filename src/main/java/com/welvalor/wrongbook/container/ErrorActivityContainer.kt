/*
 * Builds a screen with a status-bar spacer, a title row with a back arrow, a search box, three
 * filter selectors in one row, and a pull-to-refresh list with an empty-state view laid over it.
 * Every child is created lazily and added once in init, so the public properties always refer to
 * the attached views. onMeasure fixes the small views' sizes first, then gives the refresh
 * container whatever height the header stack leaves. onLayout stacks the header from the top and
 * pins the list to the bottom edge.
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

class ErrorActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar by lazy {
        View(context)
    }
    private val title by lazy {
        AppCompatTextView(context).setTitle("易错专辑")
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
    val edition by lazy {
        ItemSelectView2(context).apply {
            name.text = "教材版本"
        }
    }
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 6.dp, 0, 40.dp)
            layoutManager = LinearLayoutManager(context)
            setBackgroundColor(0xfff0f0f0.toInt())
        }
    }
    /**
     * Wraps content, so the list scrolls inside the pull-to-refresh gesture and the two share
     * size.
     */
    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            addView(content)
            setColorSchemeColors(0xff296cd6.toInt())
        }
    }
    /**
     * Starts invisible but still takes part in layout, so showing it later needs no new layout
     * pass.
     */
    val empty by lazy {
        EmptyView(context).apply {
            des.text = "暂无专辑"
            visibility = View.INVISIBLE
        }
    }
    private val line2 by lazy {
        View(context).apply {
            setBackgroundColor(0xfff3f3f3.toInt())
        }
    }
    val line by lazy {
        View(context).apply {
            setBackgroundColor(0xfff3f3f3.toInt())
        }
    }

    /**
     * The order of addView sets drawing order, so empty, added last, draws over the list.
     */
    init {
        setBackgroundColor(0xffffffff.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        addView(line2)
        addView(line)
        addView(search)
        addView(grade)
        addView(subject)
        addView(edition)
        addView(refresh)
        addView(empty)
    }

    /**
     * super.onMeasure sets this view's own size from the specs, and the lines below read
     * measuredWidth from that.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Layout params are set before measureChildren so each child is measured against these
        // exact sizes.
        back.setLayoutParams(48.dp, 46.dp)
        line2.setLayoutParams(measuredWidth, 4.dp)
        line.setLayoutParams(measuredWidth, 4.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The list's height is the parent height minus every header row and gap. Outside
        // reviewMode it also removes the grade and search rows and their gaps of 20, 18, 24 and 24
        // dp. For example, at density 3 with height 2000 px, statusBar 60, title 50, two 12 px
        // lines, grade 90 and search 120, the list gets 2000 − 602 = 1398 px.
        if (reviewMode) {
            refresh.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - line2.measuredHeight - line.measuredHeight - 24.dp - 24.dp)
            // refresh was already measured by measureChildren with its old params, so it is
            // measured again here to use the new height.
            measureChild(refresh, widthMeasureSpec, heightMeasureSpec)
        } else {
            refresh.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - line2.measuredHeight - line.measuredHeight - grade.measuredHeight - search.measuredHeight - 20.dp - 18.dp - 24.dp - 24.dp)
            measureChild(refresh, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        // Each row's top comes from the bottom of the row above plus a fixed gap, so the rows must
        // be placed in this order.
        var top = statusBar.bottom + 24.dp
        var bottom = top + title.measuredHeight
        var left = (measuredWidth - title.measuredWidth) / 2
        var right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // Centres the back arrow vertically on the title row.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = 38.dp
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)

        top = title.bottom + 24.dp
        bottom = top + search.measuredHeight
        left = (measuredWidth - search.measuredWidth) / 2
        right = left + search.measuredWidth
        search.layout(left, top, right, bottom)

        // grade, subject and edition share one top and bottom. They sit 50 dp from the left edge,
        // in the centre, and 50 dp from the right edge.
        top = search.bottom + 20.dp
        bottom = top + grade.measuredHeight
        left = 50.dp
        right = left + grade.measuredWidth
        grade.layout(left, top, right, bottom)

        left = (measuredWidth - subject.measuredWidth) / 2
        right = left + subject.measuredWidth
        subject.layout(left, top, right, bottom)

        right = measuredWidth - 50.dp
        left = right - edition.measuredWidth
        edition.layout(left, top, right, bottom)

        // The list is anchored to the bottom edge, so the height worked out in onMeasure decides
        // where it starts.
        top = measuredHeight - refresh.measuredHeight
        bottom = top + refresh.measuredHeight
        left = 0
        right = left + refresh.measuredWidth
        refresh.layout(left, top, right, bottom)

        top = refresh.top + 44.dp
        bottom = top + empty.measuredHeight
        left = 0
        right = left + empty.measuredWidth
        empty.layout(left, top, right, bottom)

        // The divider sits just above the list.
        bottom = refresh.top
        top = bottom - line.measuredHeight
        left = 0
        right = left + line.measuredWidth
        line.layout(left, top, right, bottom)

        bottom = line.top
        top = bottom - line2.measuredHeight
        left = 0
        right = left + line2.measuredWidth
        line2.layout(left, top, right, bottom)
    }
}
