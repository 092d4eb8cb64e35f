/*
 * Lays out a formula-list screen by hand: a status-bar spacer, a centred title with a back button,
 * a search box, two filter selectors side by side, and a pull-to-refresh list with an empty-state
 * view over it. onMeasure gives the fixed children their sizes and then gives the refresh
 * container whatever height is left. onLayout stacks the header rows downward from the status bar
 * and pins the list to the bottom edge, so it depends on the sizes from the measure pass before
 * it.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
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
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.EmptyView
import com.welvalor.wrongbook.view.ItemSelectView2
import com.welvalor.wrongbook.view.SearchView2
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

@SuppressLint("ViewConstructor")
class TipsActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar: View by lazy { View(context) }
    private val title: TextView by lazy { AppCompatTextView(context).setTitle("学霸秘笈") }
    val back: AppCompatImageView by lazy { AppCompatImageView(context).apply { setImageResource(R.drawable.icon_arrow_left_black);setPadding(16.dp, 8.dp, 16.dp, 8.dp) } }
    val search: SearchView2 by lazy { SearchView2(context) }
    val education: ItemSelectView2 by lazy { ItemSelectView2(context).apply { name.text = "全部阶段" } }
    val subject: ItemSelectView2 by lazy { ItemSelectView2(context).apply { name.text = "全部科目" } }
    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 6.dp, 0, 40.dp)
            layoutManager = LinearLayoutManager(context)
            setBackgroundColor(0xfff0f0f0.toInt())
        }
    }
    /**
     * The RecyclerView is a child of the refresh layout, not of this container, so only the
     * refresh layout is placed here.
     */
    val refresh: SwipeRefreshLayout by lazy { SwipeRefreshLayout(context).apply { addView(content);setColorSchemeColors(0xff296cd6.toInt()) } }
    /**
     * Added after the refresh layout, so it draws on top of the list; it starts invisible.
     */
    val empty: EmptyView by lazy { EmptyView(context).apply { des.text = "暂无公式";visibility = View.INVISIBLE } }
    private val line2: View by lazy { View(context).apply { setBackgroundColor(0xfff3f3f3.toInt()) } }
    val line: View by lazy { View(context).apply { setBackgroundColor(0xfff3f3f3.toInt()) } }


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

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 24.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            title.measuredHeight + statusBar.bottom + 24.dp
        )
        // Centres the back button on the title's vertical midpoint; if the button is taller, the
        // difference is split evenly above and below the title.
        back.layout(
            38.dp,
            ((title.measuredHeight - (back.measuredHeight)) / 2) + title.top,
            38.dp + back.measuredWidth,
            ((title.measuredHeight - (back.measuredHeight)) / 2) + back.measuredHeight + title.top,
        )
        search.layout(
            (measuredWidth - search.measuredWidth) / 2,
            title.bottom + 24.dp,
            (measuredWidth - search.measuredWidth) / 2 + search.measuredWidth,
            title.bottom + 24.dp + search.measuredHeight
        )
        education.layout(
            118.dp,
            search.bottom  + 20.dp,
            118.dp + education.measuredWidth,
            search.bottom + 20.dp + education.measuredHeight
        )
        // subject shares the education row, so it takes the same top and bottom
        subject.layout(
            measuredWidth - 118.dp - subject.measuredWidth,
            search.bottom  +  20.dp,
            measuredWidth - 118.dp,
            search.bottom + 20.dp + education.measuredHeight
        )
        // Bottom-anchored, so its top edge follows the height worked out in onMeasure rather than
        // the rows above it.
        refresh.layout(0, measuredHeight - refresh.measuredHeight, refresh.measuredWidth, measuredHeight)
        empty.layout(0, refresh.top + 44.dp, empty.measuredWidth, refresh.top + 44.dp + empty.measuredHeight)
        // The divider ends exactly at the list's top edge.
        line.layout(0, refresh.top - line.measuredHeight, line.measuredWidth, refresh.top)
        line2.layout(0, line.top - line2.measuredHeight, line2.measuredWidth, line.top)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Runs first so that measuredWidth and measuredHeight are already set when the divider
        // widths and the list's height budget are worked out below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        line2.setLayoutParams(measuredWidth, 4.dp)
        line.setLayoutParams(measuredWidth, 4.dp)
        // Measures every child, including the sized back button and dividers; the refresh layout
        // is measured again below once its height is known.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Review mode leaves the search and filter rows and their gaps out of the budget, so the
        // list gets more height. Example at 3x density with 2000 px of height, status bar 72,
        // title 60 and dividers 12 each: review mode gives 2000-72-60-12-12-144 = 1700 px. With
        // search 120 px and filters 90 px, the other branch gives 1376 px.
        if(reviewMode) {
            // setLayoutParams returns the refresh view itself, so it is passed straight to
            // measureChild with its new fixed size.
            measureChild(
                refresh.setLayoutParams(
                    measuredWidth,
                    measuredHeight - statusBar.measuredHeight - title.measuredHeight - line2.measuredHeight
                            - line.measuredHeight - 24.dp - 24.dp
                ), widthMeasureSpec, heightMeasureSpec
            )
        }else{
            measureChild(
                refresh.setLayoutParams(
                    measuredWidth,
                    measuredHeight - statusBar.measuredHeight - title.measuredHeight - line2.measuredHeight
                            - line.measuredHeight - education.measuredHeight - search.measuredHeight
                            - 20.dp - 18.dp - 24.dp - 24.dp
                ), widthMeasureSpec, heightMeasureSpec
            )
        }
    }


}
