/*
 * Lays out a full-screen picker page: a status-bar spacer, a centered title row with a back icon
 * on the left and a confirm label on the right, and a vertical RecyclerView list filling the rest.
 * onMeasure measures every child once to learn the status-bar and title heights. It then resizes
 * and remeasures the list so it takes exactly the remaining height. onLayout stacks the spacer,
 * title and list from the top, and it vertically centers the two side controls on the title.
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
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class TextbookActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar: View by lazy { View(context) }
    val title: TextView by lazy { AppCompatTextView(context).setTitle("选择教材") }
    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    val sure: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26F.dp)
            setTextColor(0xFF296CD6.toInt())
            gravity = Gravity.CENTER
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            setText("完成")
        }
    }
    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            // Turns off the overscroll glow and stretch at the list's ends.
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        addView(sure)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the back icon gets a fixed size, and it applies in the measureChildren call that
        // follows.
        back.setLayoutParams(48.dp, 46.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Needs the heights from measureChildren, so it must follow that call. For example, with a
        // 1600px page, a 50px status bar, a 60px title and 24px margins, the list is 1600 - 50 -
        // 60 - 48 = 1442px. The result turns negative if the page is shorter than those parts.
        val contentHeight = measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp
        content.setLayoutParams(measuredWidth, contentHeight)
        // Remeasures only the list, because its first measure used its old size.
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var currentTop = 0
        run {
            statusBar.apply {
                val t = currentTop
                statusBar.layout(0, t, this@TextbookActivityContainer.measuredWidth, t + measuredHeight)
                currentTop += measuredHeight
            }
        }
        // The 24dp gap above the title, matching one of the two 24dp terms subtracted in
        // onMeasure.
        currentTop += 24.dp
        run {
            title.apply {
                val l = (this@TextbookActivityContainer.measuredWidth - measuredWidth) / 2
                val t = currentTop
                val r = l + measuredWidth
                val b = currentTop + measuredHeight
                title.layout(l, t, r, b)
            }
        }
        run {
            back.apply {
                val l = 38.dp
                // Centers the icon on the title row: a 60px title and a 46px icon give an offset
                // of 7px. The offset is negative when the child is taller than the title, so it
                // then extends above the title.
                val t = title.top + (title.measuredHeight - measuredHeight) / 2
                val r = 38.dp + measuredWidth
                val b = (title.top + (title.measuredHeight - measuredHeight) / 2) + measuredHeight
                back.layout(l, t, r, b)
            }
        }
        run {
            sure.apply {
                val l = this@TextbookActivityContainer.measuredWidth - 38.dp - measuredWidth
                val t = title.top + (title.measuredHeight - measuredHeight) / 2
                val r = this@TextbookActivityContainer.measuredWidth - 38.dp
                val b = title.top + (title.measuredHeight - measuredHeight) / 2 + measuredHeight
                sure.layout(l, t, r, b)
            }
        }
        // Reads the title's bottom as already laid out. With the example numbers this is 50 + 24 +
        // 60 + 24 = 158, and 158 + 1442 ends exactly at the page bottom.
        currentTop = title.bottom + 24.dp
        run {
            content.apply {
                val l = 0
                val t = currentTop
                val r = 0 + measuredWidth
                val b = currentTop + measuredHeight
                content.layout(l, t, r, b)
            }
        }
    }

}
