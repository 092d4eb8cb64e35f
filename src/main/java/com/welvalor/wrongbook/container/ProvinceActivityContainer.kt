/*
 * Lays out a screen with a status-bar spacer, a centered title, a back arrow and a list. onMeasure
 * sizes every child, then gives the list whatever height the header leaves. onLayout stacks the
 * header from the top and pins the list to the bottom edge.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ProvinceActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar by lazy {
        View(context)
    }
    private val title by lazy {
        AppCompatTextView(context).setTitle("设置省份")
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 8.dp, 0, 50.dp)
            setBackgroundColor(0xfff0f0f0.toInt())
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // This runs after measureChildren because it reads the status bar's and the title's
        // measured heights. For example, with a height of 1600px, a status bar of 50, a title of
        // 60 and 24dp = 30px, the list gets 1600-50-60-30-30 = 1430.
        content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp).apply {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top: Int
        var bottom: Int
        var left: Int
        var right: Int

        statusBar.apply {
            layout(0, 0, this@ProvinceActivityContainer.measuredWidth, measuredHeight)
        }

        top = statusBar.bottom + 24.dp
        bottom = top + title.measuredHeight
        left = (measuredWidth - title.measuredWidth) / 2
        right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // This centers the arrow vertically on the title, so the title must be laid out first. An
        // arrow taller than the title gets a negative offset and rises above the title's top.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = 38.dp
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)

        // With the numbers above, the list starts at 1600-1430 = 170, which is exactly 24dp below
        // the title's bottom at 50+30+60 = 140.
        top = measuredHeight - content.measuredHeight
        bottom = measuredHeight
        left = 0
        right = left + content.measuredWidth
        content.layout(left, top, right, bottom)
    }
}
