/*
 * Builds a whole screen as one ViewGroup that places every child by hand rather than through
 * nested layouts. Each child is created lazily the first time it is touched, and `init` adds them
 * all in a fixed order that also sets drawing order. `onMeasure` fixes the sizes of a few
 * children, measures all of them, then measures the pull-to-refresh list again with whatever
 * height the other rows leave over. `onLayout` stacks, from the top: the status bar, a centred
 * title, a row of four selectors, the list with its overlays, and a bottom bar whose action button
 * is anchored bottom-right. Public children are exposed so callers can attach listeners and change
 * their text or visibility.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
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
import com.welvalor.wrongbook.view.ItemSelectView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class LabelActivityContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    /**
     * No size is set for this view here, so its measured height alone pushes the title and
     * everything under it down.
     */
    val statusBar by lazy {
        View(context)
    }

    private val title: TextView by lazy {
        AppCompatTextView(context).setTitle("打标签")
    }

    /**
     * The padding sits inside the 48x46 dp size fixed in onMeasure, so the icon is drawn smaller
     * than the view's bounds.
     */
    val back by lazy {
        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.icon_arrow_left_black)
            it.setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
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
            it.arrow.visibility = INVISIBLE
        }
    }

    /**
     * The 50 dp bottom padding leaves scroll room after the last row, and clipToPadding false lets
     * rows draw into that padding.
     */
    val content by lazy {
        RecyclerView(context).also {
            it.overScrollMode = OVER_SCROLL_NEVER
            it.layoutManager = LinearLayoutManager(context)
            it.clipToPadding = false
            it.setPadding(0, 0, 0, getDp(50))
            it.setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    /**
     * Only this wrapper is added to the container, so the list must be added to it here to appear
     * on screen.
     */
    val refresh by lazy {
        SwipeRefreshLayout(context).also {
            it.addView(content)
            it.setColorSchemeColors(0xFF296CD6.toInt())
        }
    }

    /**
     * Starts hidden, and callers toggle it. It is added after the list and laid out over it, so it
     * draws on top.
     */
    val empty by lazy {
        EmptyView(context).also {
            it.des.text = "暂无错题"
            it.visibility = INVISIBLE
        }
    }

    val line2 by lazy {
        View(context).also {
            it.setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    val allSelector by lazy {
        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.selector_radio_button_blue)
            it.setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
        }
    }

    val allDes by lazy {
        AppCompatTextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            it.setTextColor(0xFF296CD6.toInt())
            it.text = "全选"
        }
    }

    val button by lazy {
        MyTextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            it.setTextColor(0xFFFFFFFF.toInt())
            it.backgroundPaint.color = 0xFF296CD6.toInt()
            it.setRadii(getDp(44f).toFloat())
            it.gravity = Gravity.CENTER
            it.text = "打标签（0）"
        }
    }

    /**
     * Later children draw over earlier ones, which is why the empty view, the selectors and the
     * divider can overlap the list.
     */
    init {
        setBackgroundColor(0xFFFFFFFF.toInt())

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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default measure records this view's own size, which the code below reads as
        // measuredWidth and measuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // These params must be set before measureChildren, or the fixed sizes would not apply in
        // this pass.
        back.setLayoutParams(getDp(48), getDp(46))
        line2.setLayoutParams(measuredWidth, getDp(12))
        allSelector.setLayoutParams(getDp(46), getDp(46))
        button.setLayoutParams(getDp(360), getDp(88))

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Sums the space taken by everything except the list: the status bar, title, button and
        // divider, plus the 24 dp above the title, the 84 dp under it and two 14 dp gaps. With a
        // density of 1, a 60 px bar and a 40 px title, b is 336, so a 1000 px container gives the
        // list 664 px.
        val b = statusBar.measuredHeight + title.measuredHeight + button.measuredHeight + line2.measuredHeight + getDp(14) + getDp(14) + getDp(84) + getDp(24)
        // The setLayoutParams extension returns the view, so the list is measured again with its
        // new height.
        measureChild(refresh.setLayoutParams(measuredWidth, measuredHeight - b), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        title.run {
            val t = statusBar.bottom + getDp(24)
            val b = t + measuredHeight
            val l = (this@LabelActivityContainer.measuredWidth - measuredWidth) / 2
            val r = l + measuredWidth
            layout(l, t, r, b)
        }

        back.run {
            val t = title.top + (title.measuredHeight - measuredHeight) / 2
            val b = t + measuredHeight
            val l = getDp(38)
            val r = l + measuredWidth
            layout(l, t, r, b)
        }

        refresh.run {
            // This 84 dp offset matches the 84 dp that onMeasure reserves.
            val t = title.bottom + getDp(84)
            val b = t + measuredHeight
            val l = 0
            val r = l + measuredWidth
            layout(l, t, r, b)
        }

        date.run {
            // Centres the selector row in the gap between title and list. With an 84 px gap and a
            // 60 px row, t is title.bottom + 12.
            val t = title.bottom + (refresh.top - title.bottom - measuredHeight) / 2
            val b = t + measuredHeight
            val l = getDp(12)
            val r = l + measuredWidth
            layout(l, t, r, b)

            // The other three selectors follow date left to right, each starting where the
            // previous one ends.
            mastery.layout(r, t, r + mastery.measuredWidth, b)
            source.layout(r + mastery.measuredWidth, t, r + mastery.measuredWidth + source.measuredWidth, b)
            more.layout(r + mastery.measuredWidth + source.measuredWidth, t, r + mastery.measuredWidth + source.measuredWidth + more.measuredWidth, b)
        }

        empty.run {
            val t = refresh.top + getDp(44)
            val b = t + measuredHeight
            val l = 0
            val r = l + measuredWidth
            layout(l, t, r, b)
        }

        line2.run {
            // Placed at the list's top, so this divider covers the list's first 12 dp.
            val t = refresh.top
            val b = t + measuredHeight
            val l = 0
            val r = l + measuredWidth
            layout(l, t, r, b)
        }

        button.run {
            // Sits 14 dp from the bottom, one of the two 14 dp gaps reserved in onMeasure.
            val b = this@LabelActivityContainer.measuredHeight - getDp(14)
            val t = b - measuredHeight
            val r = this@LabelActivityContainer.measuredWidth - getDp(40)
            val l = r - measuredWidth
            layout(l, t, r, b)
        }

        allSelector.run {
            // Centred vertically on the button, so the button must be laid out before this.
            val t = button.top + (button.measuredHeight - measuredHeight) / 2
            val b = t + measuredHeight
            val l = getDp(56)
            val r = l + measuredWidth
            layout(l, t, r, b)
        }

        allDes.run {
            val t = button.top + (button.measuredHeight - measuredHeight) / 2
            val b = t + measuredHeight
            // Depends on allSelector already having its position, which is why this block comes
            // after it.
            val l = allSelector.right + getDp(10)
            val r = l + measuredWidth
            layout(l, t, r, b)
        }
    }
}
