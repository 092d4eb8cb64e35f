/*
 * Builds a full-screen picker layout of fixed-size views: a status-bar spacer, a centred title
 * with a back arrow, a pull-to-refresh list with an empty placeholder, and a bottom bar holding a
 * select-all toggle, its label and a count button. The child views are public so callers can
 * attach listeners, set the list adapter, toggle `empty` and update the button text. The init
 * block adds the children. `onMeasure` fixes several sizes and gives the list whatever height is
 * left over. `onLayout` then places every child by hand, using offsets from the status bar, the
 * title and the button.
 */
package com.welvalor.wrongbook.container

import android.content.Context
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
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.EmptyView
import com.welvalor.wrongbook.view.ItemSelectView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SelectActivityContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * No size is forced on this spacer, so its measured height comes from `measureChildren`, and
     * every view below the title is shifted by it.
     */
    val statusBar = View(context)

    private val title by lazy {
        AppCompatTextView(context).setTitle("错题打印")
    }
    /**
     * The horizontal padding of 16dp on each side, within the 48dp width set in `onMeasure`,
     * leaves 16dp of width for the icon; the 46dp height leaves 30dp.
     */
    val back = AppCompatImageView(context).apply {
        setImageResource(R.drawable.icon_arrow_left_black)
        setPadding(16.dp, 8.dp, 16.dp, 8.dp)
    }
    val date = ItemSelectView(context).apply { name.text = "生成时间" }
    val mastery = ItemSelectView(context).apply { name.text = "掌握程度" }
    val source = ItemSelectView(context).apply { name.text = "错题来源" }
    val more = ItemSelectView(context).apply {
        name.text = "更多筛选"
        // `INVISIBLE` hides the arrow but keeps its space during measurement, which `GONE` would
        // not.
        arrow.visibility = INVISIBLE
    }
    val content = RecyclerView(context).apply {
        overScrollMode = View.OVER_SCROLL_NEVER
        layoutManager = LinearLayoutManager(context)
        // With clipping off and 50dp of bottom padding, the last row can scroll 50dp above the
        // list's bottom edge while rows still draw into the padding.
        clipToPadding = false
        setPadding(0, 0, 0, 50.dp)
        // A hex literal above `Int.MAX_VALUE` is a `Long` in Kotlin, so `toInt()` is needed to
        // pass the ARGB bits as an `Int` colour.
        setBackgroundColor(0xFFF3F3F3.toInt())
    }
    val refresh = SwipeRefreshLayout(context).apply {
        addView(content)
        setColorSchemeColors(0xFF296CD6.toInt())
    }
    val empty = EmptyView(context).apply {
        des.text = "暂无错题"
        // The placeholder starts hidden and takes no part in the height arithmetic; callers decide
        // when to show it.
        visibility = INVISIBLE
    }
    val line2 = View(context).apply {
        setBackgroundColor(0xFFF3F3F3.toInt())
    }
    val allSelector = AppCompatImageView(context).apply {
        setImageResource(R.drawable.selector_radio_button_blue)
        setPadding(10.dp, 10.dp, 10.dp, 10.dp)
    }

    val allDes = AppCompatTextView(context).apply {
        // The size is given in raw pixels converted from dp, so the user's font-scale setting does
        // not enlarge it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF296CD6.toInt())
        text = "全选"
    }

    val button = MyTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
        setTextColor(0xFFFFFFFF.toInt())
        backgroundPaint.color = 0xFF296CD6.toInt()
        radii = 44f.dp
        gravity = Gravity.CENTER
        text = "已选题目（0）"
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        // Children are drawn in the order they are added. `empty` therefore sits over the
        // refresh layout, and `line2` draws over the top strip of the list.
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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // These fixed layout params must be assigned before `measureChildren`, because that pass
        // reads them.
        back.setLayoutParams(48.dp, 46.dp)
        line2.setLayoutParams(measuredWidth, 12.dp)
        allSelector.setLayoutParams(46.dp, 46.dp)
        button.setLayoutParams(460.dp, 88.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The list takes whatever height remains between the title and the bottom button
        val length = measuredHeight - statusBar.measuredHeight - title.measuredHeight - button.measuredHeight - line2.measuredHeight - 14.dp - 14.dp - 24.dp - 24.dp
        // The refresh layout is measured a second time with the leftover height. For example, at
        // one pixel per dp with a 1000 height, a status bar of 50, a title of 40, a button of 88,
        // `line2` of 12 and 76 of margins, the list gets 734.
        measureChild(refresh.setLayoutParams(measuredWidth, length), widthMeasureSpec, heightMeasureSpec)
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
        // The list spans the full width and starts 24dp below the title, the same gap used in the
        // height calculation.
        refresh.layout(0, title.bottom + 24.dp, 0 + refresh.measuredWidth, title.bottom + 24.dp + refresh.measuredHeight)
        empty.layout(0, refresh.top + 44.dp, 0 + empty.measuredWidth, refresh.top + 44.dp + empty.measuredHeight)
        // `line2` is placed at the list's top edge, overlapping its first 12dp, rather than below
        // the list.
        line2.layout(0, refresh.top, 0 + line2.measuredWidth, refresh.top + line2.measuredHeight)
        // The button is anchored to the bottom-right corner, 40dp from the right edge and 14dp
        // above the bottom.
        button.layout(
            (measuredWidth - 40.dp) - button.measuredWidth,
            measuredHeight - 14.dp - button.measuredHeight,
            (measuredWidth - 40.dp),
            measuredHeight - 14.dp
        )
        // The toggle is centred vertically on the button. With an 88dp button and a 46dp toggle,
        // the offset is (88 − 46) / 2 = 21dp.
        allSelector.layout(
            56.dp,
            button.top + (button.measuredHeight - allSelector.measuredHeight) / 2,
            56.dp + allSelector.measuredWidth,
            button.top + (button.measuredHeight - allSelector.measuredHeight) / 2 + allSelector.measuredHeight
        )
        // The label starts 10dp to the right of the toggle and is also centred on the button.
        allDes.layout(
            56.dp + allSelector.measuredWidth + 10.dp,
            button.top + (button.measuredHeight - allDes.measuredHeight) / 2,
            56.dp + allSelector.measuredWidth + 10.dp + allDes.measuredWidth,
            button.top + (button.measuredHeight - allDes.measuredHeight) / 2 + allDes.measuredHeight
        )
    }
}
