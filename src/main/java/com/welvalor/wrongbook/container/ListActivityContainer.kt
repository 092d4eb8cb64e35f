/*
 * Lays out a full-page list screen. From the top it shows a status bar strip, a centred title with
 * a back arrow beside it, a 6dp divider, a hint line and a RecyclerView that fills the rest.
 * Measuring fixes the sizes of the arrow and divider, measures every child, then gives the list
 * exactly the height left after the other rows and four 24dp gaps. onLayout places each row from
 * the bottom edge of the one above it, so the order of its steps matters.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.HintView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ListActivityContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val statusBar by lazy { View(context) }
    val title by lazy { AppCompatTextView(context).setTitle("") }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    private val line by lazy { View(context).apply { setBackgroundColor(0xFFF0F0F0.toInt()) } }
    val hint by lazy { HintView(context) }
    val content by lazy {
        RecyclerView(context).apply {
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            clipToPadding = false
            // Because clipToPadding is off, items scroll through the 20dp bottom padding, while
            // the last item can still come to rest above it.
            setPadding(0, 0, 0, 20.dp)
            layoutManager = LinearLayoutManager(context)
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(line)
        addView(hint)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The fixed 48x46dp box includes the 16dp side and 8dp vertical padding, which leaves a
        // 16x30dp area for the icon.
        back.setLayoutParams(48.dp, 46.dp)
        line.setLayoutParams(720.dp, 6.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The four 24dp terms match the gaps onLayout puts above the title, the divider, the hint
        // and the list. Example: 1600 total minus status 50, title 40, divider 6, hint 30 and 96
        // for the gaps leaves 1378 for the list.
        content.setLayoutParams(
            720.dp,
            measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp - line.measuredHeight - 24.dp - 24.dp - hint.measuredHeight
        )
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        title.let {
            val t2 = statusBar.bottom + 24.dp
            it.layout(
                (measuredWidth - it.measuredWidth) / 2,
                t2,
                (measuredWidth - it.measuredWidth) / 2 + it.measuredWidth,
                t2 + it.measuredHeight
            )
        }
        // The arrow sits 38dp from the left and is centred on the title's height. A 40-high title
        // and a 46-high arrow give an offset of -3, so the arrow reaches 3 above the title's top.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )
        line.let {
            val t = title.bottom + 24.dp
            it.layout(0, t, 0 + it.measuredWidth, t + it.measuredHeight)
        }
        hint.let {
            val t = line.bottom + 24.dp
            // The hint uses the same 38dp inset as the arrow.
            it.layout(38.dp, t, 38.dp + it.measuredWidth, t + it.measuredHeight)
        }
        content.let {
            val t = hint.bottom + 24.dp
            it.layout(0, t, 0 + it.measuredWidth, t + it.measuredHeight)
        }
    }
}
