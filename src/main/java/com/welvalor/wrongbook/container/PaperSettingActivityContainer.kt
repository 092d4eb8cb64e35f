/*
 * Lays out a full-screen settings page: a status-bar spacer, a centred title with a back arrow, a
 * hint line, a grey scrolling list, a thin divider and a bottom confirm button. onMeasure fixes
 * the sizes of the back arrow, divider and button and measures every child. It then gives the list
 * whatever height remains after the other views and the fixed gaps. onLayout stacks the views top
 * to bottom from the status bar down, except for the button, which is anchored to the bottom edge.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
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
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

@SuppressLint("ViewConstructor")
class PaperSettingActivityContainer constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * No size is set here; whatever height it measures at pushes every view below it down.
     */
    val statusBar by lazy {
        View(context)
    }

    val title: TextView by lazy {
        AppCompatTextView(context).setTitle("答题区域设置")
    }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
        }
    }

    val hint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26F).toFloat())
            setTextColor(0xFF333333.toInt())
            text = "答题区域默认为4厘米，每次增加或减少1厘米高度"
        }
    }

    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            clipToPadding = false
            // With clipToPadding off, the last rows can scroll up through the 50 bottom padding.
            setPadding(0, 0, 0, getDp(50))
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    private val line2 by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF3F3F3.toInt())
        }
    }

    val button by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30F).toFloat())
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(getDp(44F))
            gravity = Gravity.CENTER
            text = "设置完成"
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        addView(statusBar)
        addView(back)
        addView(title)
        addView(hint)
        addView(content)
        addView(line2)
        addView(button)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(getDp(48), getDp(46))
        // Spans the full measured width at a height of 2, acting as the divider under the list.
        line2.setLayoutParams(measuredWidth, getDp(2))
        button.setLayoutParams(getDp(360), getDp(88))
        // Must run before the next line, which reads the measured heights of the status bar,
        // title, hint, button and divider.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The gaps total 102: 24, 30 and 20 above the list and 14 under the button, plus another
        // 14 that ends up between the divider and the button. Example: height 1600, status bar 50,
        // title 40, button 88, divider 2, hint 36 gives 1600 - 50 - 40 - 88 - 2 - 36 - 102 = 1282.
        content.setLayoutParams(measuredWidth,
                measuredHeight - statusBar.measuredHeight - title.measuredHeight - button.measuredHeight - line2.measuredHeight - hint.measuredHeight - getDp(20) - getDp(14) - getDp(14) - getDp(30) - getDp(24)).apply {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        val t1 = statusBar.bottom + getDp(24)
        title.let {
            val t = t1
            val b = t1 + it.measuredHeight
            // Centres the title horizontally in the full width.
            val l = (measuredWidth - it.measuredWidth) / 2
            val r = l + it.measuredWidth
            it.layout(l, t, r, b)
        }
        back.let {
            // Centres the arrow vertically on the title: title 40 high and arrow 46 gives t =
            // title.top - 3.
            val t = title.top + (title.measuredHeight - it.measuredHeight) / 2
            val b = t + it.measuredHeight
            val l = getDp(38)
            val r = l + it.measuredWidth
            it.layout(l, t, r, b)
        }
        hint.let {
            val t = title.bottom + getDp(30)
            val b = t + it.measuredHeight
            val l = getDp(26)
            val r = l + it.measuredWidth
            it.layout(l, t, r, b)
        }
        content.let {
            val t = hint.bottom + getDp(20)
            val b = t + it.measuredHeight
            val l = 0
            val r = l + it.measuredWidth
            it.layout(l, t, r, b)
        }
        line2.let {
            // Sits directly under the list, so it moves whenever the list height changes.
            val t = content.bottom
            val b = t + it.measuredHeight
            val l = 0
            val r = l + it.measuredWidth
            it.layout(l, t, r, b)
        }
        button.let {
            // Anchored to the bottom edge rather than to the divider, so the spare 14 from
            // onMeasure shows up as the gap above the button.
            val b = measuredHeight - getDp(14)
            val t = b - it.measuredHeight
            val l = (measuredWidth - it.measuredWidth) / 2
            val r = l + it.measuredWidth
            it.layout(l, t, r, b)
        }
    }
}
