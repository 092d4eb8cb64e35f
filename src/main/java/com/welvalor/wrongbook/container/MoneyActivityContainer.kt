/*
 * Builds a balance screen in code. It has a white title band with a status-bar spacer, a centred
 * title with a back icon, and a vertically scrolling ContentView3 below. The children are created
 * lazily and added in init. onMeasure fixes the back icon size, measures every child, then
 * measures the band and the scroll area again from the title and status-bar heights. onLayout
 * places the title 16dp under the status bar and starts the scroll area 24dp under the title.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ContentView3
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class MoneyActivityContainer constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val statusBar by lazy { View(context) }
    private val title: TextView by lazy {
        AppCompatTextView(context).setTitle("我的余额")
    }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    /**
     * Added first, so it is drawn underneath the status bar, back icon and title.
     */
    private val titleBackground by lazy {
        View(context).apply {
            setBackgroundColor(0xFFFFFFFFu.toInt())
        }
    }
    val content by lazy {
        ContentView3(context)
    }
    /**
     * Only the scroll view is a direct child; content is reached through it and can grow taller
     * than the screen.
     */
    private val scroll by lazy {
        NestedScrollView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            addView(content)
        }
    }

    init {
        setBackgroundColor(0xFFF3F3F3u.toInt())
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(scroll)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure supplies the measuredWidth and measuredHeight used in the sizes below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        back.setLayoutParams(48.dp, 46.dp)

        // Measures title and statusBar so that their heights are known for the two calls that
        // follow.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        measureChild(
            titleBackground.setLayoutParams(
                measuredWidth,
                title.measuredHeight + 16.dp + 24.dp + statusBar.measuredHeight
            ), widthMeasureSpec, heightMeasureSpec
        )

        // Height is the container minus statusBar, the 16dp and 24dp gaps and the title. With a
        // 24dp status bar, a 20dp title and a 700dp container, that leaves 616dp.
        measureChild(
            scroll.setLayoutParams(
                measuredWidth,
                measuredHeight - statusBar.measuredHeight - 16.dp - 24.dp - title.measuredHeight
            ), widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 16.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + 16.dp + title.measuredHeight
        )

        // Vertically centred on the title. A 20dp title and a 46dp icon put the icon's top 13dp
        // above title.top.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )

        titleBackground.layout(
            0, 0, titleBackground.measuredWidth, titleBackground.measuredHeight
        )

        // The top edge is title.bottom + 24dp, the same gap that the scroll height subtracts, so
        // the view reaches the container's bottom.
        scroll.layout(
            0,
            title.bottom + 24.dp,
            scroll.measuredWidth,
            title.bottom + 24.dp + scroll.measuredHeight
        )
    }
}
