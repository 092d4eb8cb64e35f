/*
 * A custom ViewGroup that builds a single screen by hand. The screen has a status-bar spacer, a
 * back arrow, a centred title, a search bar, grade and subject selectors, a pull-to-refresh list
 * with an empty state, and a dimmed popup that holds two single-choice panels. Every child is
 * created lazily and added once in init, and that order fixes the drawing order. onMeasure sizes
 * every child, then gives the list and the popup heights equal to whatever the header leaves over.
 * onLayout stacks the header down from the top and pins the list and popup to the bottom edge.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
import com.welvalor.wrongbook.view.SelectSingleView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ExpandActivityContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val statusBar by lazy {
        View(getContext())
    }
    /**
     * setTitle is expected to return the view itself, because its result is stored as the
     * TextView.
     */
    private val title: TextView by lazy {
        AppCompatTextView(getContext()).setTitle("思维拓展")
    }
    val back by lazy {
        AppCompatImageView(getContext()).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(
                getDp(16),
                getDp(8),
                getDp(16),
                getDp(8)
            )
        }
    }
    val search by lazy {
        SearchView2(getContext())
    }
    val grade by lazy {
        ItemSelectView2(getContext()).apply {
            name.text = "全部年级"
        }
    }
    val subject by lazy {
        ItemSelectView2(getContext()).apply {
            name.text = "全部科目"
        }
    }
    val content by lazy {
        RecyclerView(getContext()).apply {
            overScrollMode = OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(
                0,
                getDp(6),
                0,
                getDp(40)
            )
            layoutManager = LinearLayoutManager(getContext())
            setBackgroundColor(0xfff0f0f0.toInt())
        }
    }
    /**
     * Reading refresh for the first time also creates content and makes it refresh's only child,
     * so content must never be added to another parent.
     */
    val refresh by lazy {
        SwipeRefreshLayout(getContext()).apply {
            addView(content)
            setColorSchemeColors(0xff296cd6.toInt())
        }
    }
    /**
     * INVISIBLE rather than GONE, so the empty view is still measured and laid out and can be
     * shown later without a new layout pass.
     */
    val empty by lazy {
        EmptyView(getContext()).apply {
            des.text = "暂无拓展"
            visibility = View.INVISIBLE
        }
    }
    private val line2 by lazy {
        View(getContext()).apply {
            setBackgroundColor(0xfff3f3f3.toInt())
        }
    }
    val line by lazy {
        View(getContext()).apply {
            setBackgroundColor(0xfff3f3f3.toInt())
        }
    }
    val popup by lazy {
        FrameLayout(getContext()).apply {
            setBackgroundColor(0x4d000000)
            id = R.id.popup
            visibility = View.INVISIBLE
        }
    }
    val selectGrade by lazy {
        SelectSingleView(getContext()).apply {
            title.text = "年级"
            isClickable = true
            visibility = View.INVISIBLE
        }
    }
    val selectSubject by lazy {
        SelectSingleView(getContext()).apply {
            title.text = "科目"
            isClickable = true
            visibility = View.INVISIBLE
        }
    }

    /**
     * Children added later draw above earlier ones, so popup and the two select panels cover
     * everything else. In review mode refresh also draws over the search bar and selectors it
     * overlaps.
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
        addView(refresh)
        addView(empty)
        addView(popup)
        addView(selectGrade)
        addView(selectSubject)
    }

    /**
     * super.onMeasure fills measuredWidth and measuredHeight from the specs. The fixed layout
     * params set next depend on those values and must be in place before measureChildren runs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(
            getDp(48),
            getDp(46)
        )
        line2.setLayoutParams(
            measuredWidth,
            getDp(4)
        )
        line.setLayoutParams(
            measuredWidth,
            getDp(4)
        )
        // This pass measures refresh and popup with their old params. Each is measured again below
        // once its height has been worked out from the header children measured here.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // In review mode the search bar and filters are not counted in the list height
        if (reviewMode) {
            measureChild(
                refresh.setLayoutParams(
                    measuredWidth,
                    measuredHeight - statusBar.measuredHeight - title.measuredHeight - line2.measuredHeight - line.measuredHeight - getDp(24) - getDp(24)
                ),
                widthMeasureSpec,
                heightMeasureSpec
            )
        } else {
            measureChild(
                refresh.setLayoutParams(
                    measuredWidth,
                    measuredHeight - statusBar.measuredHeight - title.measuredHeight - line2.measuredHeight - line.measuredHeight - grade.measuredHeight - search.measuredHeight - getDp(
                        20
                    ) - getDp(18) - getDp(24) - getDp(24)
                ),
                widthMeasureSpec,
                heightMeasureSpec
            )
        }
        // The popup height is computed the same way no matter which mode is active.
        // setLayoutParams returns the child, so the child can be handed straight to measureChild.
        measureChild(
            popup.setLayoutParams(
                measuredWidth,
                measuredHeight - statusBar.measuredHeight - title.measuredHeight - line2.measuredHeight - line.measuredHeight - grade.measuredHeight - search.measuredHeight - getDp(
                    18
                ) - getDp(18) - getDp(24) - getDp(24)
            ),
            widthMeasureSpec,
            heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(
            0,
            0,
            measuredWidth,
            statusBar.measuredHeight
        )
        // The title is centred horizontally and sits 24dp below the status bar. Later rows hang
        // off its bottom edge.
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + getDp(24),
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + getDp(24) + title.measuredHeight
        )
        // The back arrow is centred vertically on the title row, 38dp from the left edge.
        back.layout(
            getDp(38),
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            getDp(38) + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )
        search.layout(
            (measuredWidth - search.measuredWidth) / 2,
            title.bottom + getDp(24),
            (measuredWidth - search.measuredWidth) / 2 + search.measuredWidth,
            title.bottom + getDp(24) + search.measuredHeight
        )
        // The grade selector sits 118dp from the left, and subject mirrors it 118dp from the
        // right. Both share one row 20dp below the search bar, and subject takes grade's height
        // for its bottom.
        grade.layout(
            getDp(118),
            search.bottom + getDp(20),
            getDp(118) + grade.measuredWidth,
            search.bottom + getDp(20) + grade.measuredHeight
        )
        subject.layout(
            measuredWidth - getDp(118) - subject.measuredWidth,
            search.bottom + getDp(20),
            measuredWidth - getDp(118),
            search.bottom + getDp(20) + grade.measuredHeight
        )
        // The list is pinned to the bottom edge. Because its height was the remainder from
        // onMeasure, its top falls exactly where the header ends.
        refresh.layout(
            0,
            measuredHeight - refresh.measuredHeight,
            0 + refresh.measuredWidth,
            measuredHeight
        )
        // The empty view overlays the top of the list, offset 44dp.
        empty.layout(
            0,
            refresh.top + getDp(44),
            0 + empty.measuredWidth,
            refresh.top + getDp(44) + empty.measuredHeight
        )
        popup.layout(
            0,
            measuredHeight - popup.measuredHeight,
            0 + popup.measuredWidth,
            measuredHeight
        )
        // Both select panels get the same rectangle at the top of the popup and the popup's width,
        // so they overlap.
        selectGrade.layout(
            0,
            popup.top,
            0 + popup.measuredWidth,
            popup.top + selectGrade.measuredHeight
        )
        selectSubject.layout(
            0,
            popup.top,
            0 + popup.measuredWidth,
            popup.top + selectSubject.measuredHeight
        )
        // This separator is placed directly above the list, so it moves whenever the list's top
        // moves between modes.
        line.layout(
            0,
            refresh.top - line.measuredHeight,
            0 + line.measuredWidth,
            refresh.top
        )
        line2.layout(
            0,
            refresh.top - line.measuredHeight - line2.measuredHeight,
            0 + line2.measuredWidth,
            refresh.top - line.measuredHeight
        )
    }
}
