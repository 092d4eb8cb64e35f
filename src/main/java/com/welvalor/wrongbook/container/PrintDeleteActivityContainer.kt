/*
 * Builds, with hand-written measuring and layout, a screen for picking rows from a list and
 * deleting them. It has a status bar strip, a centred title with a back arrow, an optional row of
 * four filter selectors, and a pull-to-refresh list with an empty-state view over it. A bottom bar
 * holds a select-all toggle, its label and a delete button. Every child is lazily created and
 * added in the constructor, and most are public so other code can bind data and listeners. The
 * reviewMode flag changes the gap above the list from 84dp to 24dp and leaves the filter row
 * un-laid-out.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalor.base.extension.setTitle
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.EmptyView
import com.welvalor.wrongbook.view.ItemSelectView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class PrintDeleteActivityContainer : ViewGroup {

    /**
     * Adding the views here builds each lazy property, and the add order sets the drawing order:
     * the empty view, the filter row and line2 come after refresh, so they draw over the list.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(refresh)
        addView(empty)
        addView(date)
        addView(mastery)
        addView(source)
        addView(more)
        addView(line2)
        addView(allSelector)
        addView(allDes)
        addView(button)
    }

    /**
     * Every other view is placed below this view's measured height, so changing its height shifts
     * the whole screen down.
     */
    val statusBar by lazy {
        View(context)
    }

    private val title by lazy {
        AppCompatTextView(context).setTitle("删除错题")
    }

    val back by lazy {
        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.icon_arrow_left_black)
            it.setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val date by lazy {
        ItemSelectView(context).also {
            it.name.text = "生成时间"
        }
    }

    val mastery by lazy {
        ItemSelectView(context).also {
            it.name.text = "掌握程度"
        }
    }

    val source by lazy {
        ItemSelectView(context).also {
            it.name.text = "错题来源"
        }
    }

    val more by lazy {
        ItemSelectView(context).also {
            it.name.text = "更多筛选"
            // INVISIBLE hides the arrow but keeps its space, so this selector still takes the same
            // room as when the arrow shows.
            it.arrow.visibility = INVISIBLE
        }
    }

    /**
     * The list is not added to this container directly; it lives inside refresh. With
     * clipToPadding false, rows still draw into the 50dp bottom padding, and the last row can
     * scroll clear of it.
     */
    val content by lazy {
        RecyclerView(context).also {
            it.overScrollMode = View.OVER_SCROLL_NEVER
            it.layoutManager = LinearLayoutManager(context)
            it.clipToPadding = false
            it.setPadding(0, 0, 0, 50.dp)
            it.setBackgroundColor(0xfff3f3f3.toInt())
        }
    }

    val refresh by lazy {
        SwipeRefreshLayout(context).also {
            it.addView(content)
            it.setColorSchemeColors(0xff296cd6.toInt())
        }
    }

    val empty by lazy {
        EmptyView(context).also {
            it.des.text = "暂无错题"
            // Starts hidden; it only appears when other code makes it visible.
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * A 12dp band that lies over the top edge of the list. Its height is also taken out of the
     * list height in onMeasure.
     */
    val line2 by lazy {
        View(context).also {
            it.setBackgroundColor(0xfff3f3f3.toInt())
        }
    }

    val allSelector by lazy {
        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.selector_radio_button_blue)
            it.setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    val allDes by lazy {
        AppCompatTextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            it.setTextColor(0xff296cd6.toInt())
            it.text = "全选"
        }
    }

    val button by lazy {
        MyTextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            it.setTextColor(Color.WHITE)
            it.backgroundPaint.color = 0xff296cd6.toInt()
            it.setRadii(44f.dp)
            it.gravity = Gravity.CENTER
            it.text = "删除（0）"
        }
    }

    /**
     * super.onMeasure first fixes this view's measuredWidth and measuredHeight, which the child
     * sizes below depend on. The fixed sizes are set before measureChildren so that pass already
     * uses them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        line2.setLayoutParams(measuredWidth, 12.dp)
        allSelector.setLayoutParams(46.dp, 46.dp)
        button.setLayoutParams(360.dp, 88.dp)
        // This pass measures refresh with its old params. The call below measures it again once
        // the other heights are known. Example in dp: height 800, status bar 24, title 30, button
        // 88, line2 12, with review mode off, gives 800-24-30-88-12-14-14-84-24 = 510.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The list takes the height left between the header (and filter bar when shown) and the bottom bar
        measureChild(
            refresh.setLayoutParams(
                measuredWidth, measuredHeight - statusBar.measuredHeight
                        - title.measuredHeight - button.measuredHeight - line2.measuredHeight
                        - 14.dp - 14.dp - (if (reviewMode) 24.dp else 84.dp) - 24.dp
            ), widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 24.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + 24.dp + title.measuredHeight
        )
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )
        // The list starts 84dp below the title, or 24dp in review mode. That band is where the
        // filter row is centred.
        refresh.layout(
            0, title.bottom + (if (reviewMode) 24.dp else 84.dp),
            0 + refresh.measuredWidth,
            title.bottom + (if (reviewMode) 24.dp else 84.dp) + refresh.measuredHeight
        )
        if (!reviewMode) {
            // Centred in the gap between the title and the list. With an 84dp gap and a 40dp item,
            // for example, the top is title.bottom + 22dp. The other three filters are chained to
            // the right and share this top and bottom.
            date.layout(
                12.dp,
                title.bottom + (refresh.top - title.bottom - date.measuredHeight) / 2,
                12.dp + date.measuredWidth,
                title.bottom + (refresh.top - title.bottom - date.measuredHeight) / 2 + date.measuredHeight
            )
            mastery.layout(
                date.right,
                date.top,
                date.right + mastery.measuredWidth,
                date.bottom
            )
            source.layout(
                mastery.right,
                date.top,
                mastery.right + source.measuredWidth,
                date.bottom
            )
            more.layout(
                source.right,
                date.top,
                source.right + more.measuredWidth,
                date.bottom
            )
        }
        // Placed 44dp below the top of the list so it shows over the list area.
        empty.layout(
            0,
            refresh.top + 44.dp,
            0 + empty.measuredWidth,
            refresh.top + 44.dp + empty.measuredHeight
        )
        line2.layout(
            0, refresh.top,
            0 + line2.measuredWidth, refresh.top + line2.measuredHeight
        )
        // Pinned 40dp from the right and 14dp from the bottom. The same 14dp margin is taken out
        // of the list height in onMeasure.
        button.layout(
            measuredWidth - 40.dp - button.measuredWidth,
            measuredHeight - 14.dp - button.measuredHeight,
            measuredWidth - 40.dp,
            measuredHeight - 14.dp
        )
        // Vertically centred on the button, 56dp from the left edge. allDes follows it 10dp to the
        // right with the same centring.
        allSelector.layout(
            56.dp,
            button.top + (button.measuredHeight - allSelector.measuredHeight) / 2,
            56.dp + allSelector.measuredWidth,
            button.top + (button.measuredHeight - allSelector.measuredHeight) / 2 + allSelector.measuredHeight
        )
        allDes.layout(
            56.dp + allSelector.measuredWidth + 10.dp,
            button.top + (button.measuredHeight - allDes.measuredHeight) / 2,
            56.dp + allSelector.measuredWidth + 10.dp + allDes.measuredWidth,
            button.top + (button.measuredHeight - allDes.measuredHeight) / 2
                    + allDes.measuredHeight
        )
    }

}
