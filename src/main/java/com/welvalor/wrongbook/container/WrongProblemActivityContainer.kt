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
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.welvalor.base.extension.setTitle
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.EmptyView
import com.welvalor.wrongbook.view.ItemSelectView
import com.welvalor.wrongbook.view.MyImageView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

/**
 * Builds the wrong-problem screen in code and positions every child by hand, since ViewGroup
 * supplies no layout of its own: a top bar, a filter row, a refreshable list and a bottom action
 * area, with gaps fixed in dp.
 */
class WrongProblemActivityContainer(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    /**
     * Stretched across the full width at y = 0; every other vertical position is counted down from
     * its bottom, and its height is never set here.
     */
    val statusBar by lazy { View(context) }

    val title by lazy { AppCompatTextView(context).setTitle() }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)

        }
    }

    /**
     * reviewMode is read only once, when the view is first created, so it decides GONE at that
     * point; later changes to the flag do not show the icon again.
     */
    val help by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_home_help3)
            if (reviewMode) {
                visibility = View.GONE
            }
        }
    }

    /**
     * gdgn and qxgn are given the same slot, right-aligned 28dp from the edge. qxgn starts GONE,
     * and its visibility also sets the button width in onMeasure and which bottom-row arrangement
     * onLayout uses.
     */
    val gdgn by lazy {
        AppCompatTextView(context).apply {
            text = "更多"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.BLACK)
            10.dp.let { setPadding(it, it, it, it) }
        }
    }

    val qxgn by lazy {
        AppCompatTextView(context).apply {
            text = "取消"
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.BLACK)
            10.dp.let { setPadding(it, it, it, it) }
            visibility = View.GONE
        }
    }

    /**
     * date, mastery, source and more sit side by side in one row under the title, each placed at
     * the right edge of the one before.
     */
    val date by lazy {
        ItemSelectView(context).apply {
            name.text = "生成时间"
        }
    }

    val mastery by lazy {
        ItemSelectView(context).apply {
            name.text = "掌握程度"
        }
    }

    val source by lazy {
        ItemSelectView(context).apply {
            name.text = "错题来源"
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the arrow's space, so this item measures like the three
     * others.
     */
    val more by lazy {
        ItemSelectView(context).apply {
            name.text = "更多筛选"
            arrow.visibility = View.INVISIBLE
        }
    }

    /**
     * clipToPadding = false lets rows scroll through the 12dp top and 50dp bottom padding instead
     * of being cut off at the padding edge.
     */
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            clipToPadding = false
            setPadding(0, 12.dp, 0, 50.dp)
            setBackgroundColor(Color.parseColor("#EFEFEF"))
        }
    }

    /**
     * Touching content here creates the RecyclerView and makes it a child of the
     * SwipeRefreshLayout, so the container holds only refresh and never the list itself.
     */
    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            addView(content)
            setColorSchemeColors(Color.parseColor("#296CD6"))
        }
    }

    /**
     * Placed over the list area and added after refresh, so in child drawing order it sits above
     * it.
     */
    val empty by lazy {
        EmptyView(context).apply {
            des.text = "暂无错题"
            visibility = View.INVISIBLE
        }
    }

    val line2 by lazy {
        View(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    val labelIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_home_print_label)
        }
    }

    val labelDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(Color.parseColor("#999999"))
            text = "打标签"
        }
    }

    val deleteIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_home_print_delete)
        }
    }

    val deleteDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(Color.parseColor("#999999"))
            text = "删除"
        }
    }

    /**
     * setCompoundDrawables draws the drawable with its own bounds, so setBounds must give it its
     * 32dp square first. If the resource lookup returns null, the text shows with no icon.
     */
    val allDes by lazy {
        AppCompatTextView(context).apply {
            ResourcesCompat.getDrawable(resources, R.drawable.selector_radio_button_blue, null)
                ?.let {
                    compoundDrawablePadding = 16.dp
                    it.setBounds(0, 0, 32.dp, 32.dp)
                    setCompoundDrawables(it, null, null, null)
                }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(Color.BLACK)
            10.dp.let { setPadding(it, it, it, it) }
            text = "全选"
        }
    }

    /**
     * Text sizes in this class use COMPLEX_UNIT_PX with values converted from dp, so they ignore
     * the user's font scale setting.
     */
    val button by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 34f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = Color.parseColor("#0360FD")
            setRadii(10f.dp)
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
            text = "选择错题并组卷"
        }
    }

    /**
     * Each addView reads a lazy property and so builds that view. The order sets drawing order:
     * empty and line2 are added after refresh and are drawn over the list.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(help)
        addView(title)
        addView(date)
        addView(mastery)
        addView(source)
        addView(more)
        addView(refresh)
        addView(empty)
        addView(line2)

        addView(labelIcon)
        addView(labelDes)
        addView(deleteIcon)
        addView(deleteDes)
        addView(allDes)
        addView(button)
        addView(gdgn)
        addView(qxgn)
    }

    /**
     * super.onMeasure sets this view's own size first, because the fixed sizes below use
     * measuredWidth. Those sizes must be in place before measureChildren runs, and measureChildren
     * skips GONE children such as a hidden qxgn or help.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        back.setLayoutParams(48.dp, 46.dp)
        line2.setLayoutParams(measuredWidth, 12.dp)
        labelIcon.setLayoutParams(44.dp, 44.dp)
        deleteIcon.setLayoutParams(44.dp, 44.dp)
        // The narrower width leaves room on the left for allDes when qxgn is visible.
        button.setLayoutParams(
            if (qxgn.visibility == View.VISIBLE) 452.dp else 580.dp,
            88.dp
        )
        help.setLayoutParams(78.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // refresh is measured a second time, after the others, so its height can use their
        // measured heights. Whatever setLayoutParams returns is the view that measureChild
        // measures.
        measureChild(
            refresh.setLayoutParams(
                measuredWidth,
                if (reviewMode) {
                    // In review mode the gap under the title is 24dp instead of 84dp, and line2's
                    // height is also taken off. Because onLayout adds no matching space, 12dp is
                    // left empty under the list.
                    measuredHeight - statusBar.measuredHeight - title.measuredHeight - button.measuredHeight -
                            line2.measuredHeight - 14.dp - 14.dp - 24.dp - 24.dp
                } else {
                    // The height is what remains once statusBar, 24dp, title, 84dp, 14dp, button
                    // and 14dp are stacked. For a 1000px screen with a 40px status bar, a 50px
                    // title, an 88px button and 1px per dp: 1000-40-50-88-14-14-84-24 = 686.
                    measuredHeight - statusBar.measuredHeight - title.measuredHeight - button.measuredHeight -
                            14.dp - 14.dp - 84.dp - 24.dp
                }
            ),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(
            0,
            0,
            measuredWidth,
            statusBar.measuredHeight
        )
        val titleT = statusBar.bottom + 24.dp
        val titleB = titleT + title.measuredHeight
        // The title is centered horizontally. back, gdgn and qxgn are centered vertically on it,
        // so each side control lines up with the title's midline whatever its height.
        val titleL = (measuredWidth - title.measuredWidth) / 2
        val titleR = titleL + title.measuredWidth
        title.layout(titleL, titleT, titleR, titleB)
        val backT = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val backB = backT + back.measuredHeight
        val backL = 38.dp
        val backR = backL + back.measuredWidth
        back.layout(backL, backT, backR, backB)

        val gdgnT = title.top + (title.measuredHeight - gdgn.measuredHeight) / 2
        val gdgnB = gdgnT + gdgn.measuredHeight
        val gdgnR = measuredWidth - 28.dp
        val gdgnL = gdgnR - gdgn.measuredWidth
        gdgn.layout(gdgnL, gdgnT, gdgnR, gdgnB)
        val qxgnT = title.top + (title.measuredHeight - qxgn.measuredHeight) / 2
        val qxgnB = qxgnT + qxgn.measuredHeight
        val qxgnR = measuredWidth - 28.dp
        val qxgnL = qxgnR - qxgn.measuredWidth
        qxgn.layout(qxgnL, qxgnT, qxgnR, qxgnB)
        // help stands left of the 更多 / 取消 slot, centred on the title; in review mode it is GONE.
        if (help.visibility != View.GONE) {
            val helpT = title.top + (title.measuredHeight - help.measuredHeight) / 2
            help.layout(gdgnL - help.measuredWidth, helpT, gdgnL, helpT + help.measuredHeight)
        }

        // This offset must match the one subtracted in onMeasure so that the list ends 14dp above
        // the button.
        val refreshT = title.bottom + if (reviewMode) 24.dp else 84.dp
        val refreshB = refreshT + refresh.measuredHeight
        val refreshL = 0
        val refreshR = refreshL + refresh.measuredWidth
        refresh.layout(refreshL, refreshT, refreshR, refreshB)

        if (!reviewMode) {
            // The filter row is centered in the gap between the title and the list. With an 84px
            // gap and a 60px item, dateT = title.bottom + (84 - 60) / 2 = title.bottom + 12. In
            // review mode these four items are never positioned.
            val dateT = title.bottom + (refresh.top - title.bottom - date.measuredHeight) / 2
            val dateB = dateT + date.measuredHeight
            val dateL = 12.dp
            val dateR = dateL + date.measuredWidth
            date.layout(dateL, dateT, dateR, dateB)
            val masteryL = dateR
            val masteryR = masteryL + mastery.measuredWidth
            mastery.layout(masteryL, dateT, masteryR, dateB)
            val sourceL = masteryR
            val sourceR = sourceL + source.measuredWidth
            source.layout(sourceL, dateT, sourceR, dateB)
            val moreL = sourceR
            val moreR = moreL + more.measuredWidth
            more.layout(moreL, dateT, moreR, dateB)
        }

        // The empty view starts 44dp below the top of the list and takes its measured width from
        // the left edge.
        val emptyT = refresh.top + 44.dp
        val emptyB = emptyT + empty.measuredHeight
        val emptyR = 0 + empty.measuredWidth
        empty.layout(0, emptyT, emptyR, emptyB)

        // line2 runs across the top edge of the list with the 12dp height set in onMeasure.
        val line2T = refresh.top
        val line2B = line2T + line2.measuredHeight
        val line2R = 0 + line2.measuredWidth
        line2.layout(0, line2T, line2R, line2B)

        // When qxgn is visible, the button sits 36dp from the right with allDes to its left,
        // centered on the button's midline. allDes is positioned only in this branch.
        if (qxgn.visibility == View.VISIBLE) {
            val buttonB = measuredHeight - 14.dp
            val buttonT = buttonB - button.measuredHeight
            val buttonR = measuredWidth - 36.dp
            val buttonL = buttonR - button.measuredWidth
            button.layout(buttonL, buttonT, buttonR, buttonB)

            val allDesT = button.top + (button.measuredHeight - allDes.measuredHeight) / 2
            val allDesB = allDesT + allDes.measuredHeight
            val allDesL = 26.dp
            val allDesR = allDesL + allDes.measuredWidth
            allDes.layout(allDesL, allDesT, allDesR, allDesB)
        } else {
            // Otherwise the wider button is centered horizontally, always 14dp above the bottom
            // edge.
            val buttonB = measuredHeight - 14.dp
            val buttonT = buttonB - button.measuredHeight
            val buttonL = (measuredWidth - button.measuredWidth) / 2
            val buttonR = buttonL + button.measuredWidth
            button.layout(buttonL, buttonT, buttonR, buttonB)

            // 打标签 and 删除 stand in the margins left and right of the centred button.
            layoutBeside(button, labelIcon, labelDes, 0, buttonL)
            layoutBeside(button, deleteIcon, deleteDes, buttonR, measuredWidth)
        }
    }
}

/**
 * Lays an icon with its word under it between from and to, the pair centred on the button's
 * midline (the bottom bars of WrongProblemActivityContainer and ProblemActivityContainer).
 */
internal fun layoutBeside(button: View, icon: View, des: View, from: Int, to: Int) {
    val iconT = button.top + (button.measuredHeight - icon.measuredHeight - des.measuredHeight) / 2
    val iconL = from + (to - from - icon.measuredWidth) / 2
    icon.layout(iconL, iconT, iconL + icon.measuredWidth, iconT + icon.measuredHeight)
    val desL = from + (to - from - des.measuredWidth) / 2
    des.layout(desL, icon.bottom, desL + des.measuredWidth, icon.bottom + des.measuredHeight)
}
