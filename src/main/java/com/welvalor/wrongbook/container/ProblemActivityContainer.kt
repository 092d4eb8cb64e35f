/*
 * Builds a hand-positioned screen: a status bar strip, a header row with back arrow, centered
 * title and help icon, a row of four filter selectors, a pull-to-refresh list with an empty-state
 * view and a thin strip over its top edge, and a bottom button. init adds every child once.
 * onMeasure fixes the sizes of the fixed-size children, measures them all, then measures the
 * refresh layout again so it fills the height left over. onLayout stacks the header and the filter
 * row from the top, places the list under them and anchors the button to the bottom edge.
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
import com.welvalor.wrongbook.view.MyImageView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ProblemActivityContainer(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val statusBar by lazy { View(context) }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    val title by lazy {
        AppCompatTextView(context).setTitle("错题打印")
    }

    val help by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_home_help3)
            // In review mode the icon is GONE, so measureChildren skips it and its measured size
            // stays zero, but onLayout still positions it.
            if (reviewMode) visibility = View.GONE
        }
    }

    val date by lazy {
        ItemSelectView(context).apply {
            name.setText("生成时间")
        }
    }

    val mastery by lazy {
        ItemSelectView(context).apply {
            name.setText("掌握程度")
        }
    }

    val source by lazy {
        ItemSelectView(context).apply {
            name.setText("错题来源")
        }
    }

    val more by lazy {
        ItemSelectView(context).apply {
            name.setText("更多筛选")
            // INVISIBLE rather than GONE keeps the arrow's space, so this item stays the same
            // width as the other three selectors.
            arrow.visibility = View.INVISIBLE
        }
    }

    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            // With clipToPadding off, rows can scroll into the 50dp bottom padding, so the last
            // row can be scrolled clear of the bottom edge.
            clipToPadding = false
            setPadding(0, 0, 0, 50.dp)
            setBackgroundColor(0xfff3f3f3.toInt())
        }
    }

    val refresh by lazy {
        SwipeRefreshLayout(context).apply {
            // Reading refresh creates content as its only child, so the list exists once refresh
            // has been added in init.
            addView(content)
            setColorSchemeColors(0xff296cd6.toInt())
        }
    }

    val empty by lazy {
        EmptyView(context).apply {
            des.setText("暂无错题")
            visibility = View.INVISIBLE
        }
    }

    val line2 by lazy {
        View(context).apply {
            setBackgroundColor(0xfff3f3f3.toInt())
        }
    }

    val labelIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_home_print_label)
        }
    }

    private val labelDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(0xff999999.toInt())
            setText("打标签")
        }
    }

    val deleteIcon by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_home_print_delete)
        }
    }

    private val deleteDes by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(0xff999999.toInt())
            setText("删除")
        }
    }

    val button by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xffffffff.toInt())
            backgroundPaint.setColor(0xff296cd6.toInt())
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            setText("选题组卷")
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(this.help)
        addView(title)
        addView(date)
        addView(mastery)
        addView(source)
        addView(more)
        // Children draw in the order they are added, so line2 and empty, added after refresh, are
        // drawn over the list where onLayout places them.
        addView(refresh)
        addView(empty)
        addView(line2)
        addView(labelIcon)
        addView(labelDes)
        addView(deleteIcon)
        addView(deleteDes)
        addView(button)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default ViewGroup measurement sets this view's own size from the specs;
        // measuredWidth and measuredHeight below depend on it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        back.setLayoutParams(48.dp, 46.dp)
        line2.setLayoutParams(measuredWidth, 12.dp)
        labelIcon.setLayoutParams(44.dp, 44.dp)
        deleteIcon.setLayoutParams(44.dp, 44.dp)
        button.setLayoutParams(580.dp, 88.dp)
        this.help.setLayoutParams(78.dp, ViewGroup.LayoutParams.WRAP_CONTENT)

        // This measures all non-GONE children with their current params, which gives the header
        // and button heights used for the list height below.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The list gets the height left after the header, the button and their margins
        measureChild(
            refresh.setLayoutParams(
                measuredWidth,
                measuredHeight - statusBar.measuredHeight - title.measuredHeight - button.measuredHeight - line2.measuredHeight - 14.dp - 14.dp - 84.dp - 24.dp
            ), widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        // Each step reuses top, bottom, left and right. The title sits 24dp below the status bar
        // and is centered horizontally.
        var top = statusBar.bottom + 24.dp
        var bottom = top + title.measuredHeight
        var left = (measuredWidth - title.measuredWidth) / 2
        var right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // Back and help are centered vertically on the title's row, so their top can sit above
        // title.top when they are taller than the title.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = 38.dp
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)

        top = title.top + (title.measuredHeight - help.measuredHeight) / 2
        bottom = top + help.measuredHeight
        right = measuredWidth - 42.dp
        left = right - help.measuredWidth
        help.layout(left, top, right, bottom)

        // The list starts 84dp under the title, matching the 84dp subtracted in onMeasure.
        top = title.bottom + 84.dp
        bottom = top + refresh.measuredHeight
        left = 0
        right = left + refresh.measuredWidth
        refresh.layout(left, top, right, bottom)

        // The filter row is centered in the gap between the title and the list, each selector at
        // the right edge of the one before.
        top = title.bottom + (refresh.top - title.bottom - date.measuredHeight) / 2
        bottom = top + date.measuredHeight
        left = 12.dp
        for (filter in listOf(date, mastery, source, more)) {
            filter.layout(left, top, left + filter.measuredWidth, bottom)
            left += filter.measuredWidth
        }

        // The empty view sits 44dp below the list's top, inside the list's area.
        top = refresh.top + 44.dp
        bottom = top + empty.measuredHeight
        left = 0
        right = left + empty.measuredWidth
        empty.layout(left, top, right, bottom)

        top = refresh.top
        bottom = top + line2.measuredHeight
        left = 0
        right = left + line2.measuredWidth
        line2.layout(left, top, right, bottom)

        // The button is pinned 14dp above the bottom edge, independent of the list's bottom.
        bottom = measuredHeight - 14.dp
        top = bottom - button.measuredHeight
        left = (measuredWidth - button.measuredWidth) / 2
        right = left + button.measuredWidth
        button.layout(left, top, right, bottom)

        // 打标签 and 删除 stand in the margins left and right of the centred button.
        layoutBeside(button, labelIcon, labelDes, 0, button.left)
        layoutBeside(button, deleteIcon, deleteDes, button.right, measuredWidth)
    }
}
