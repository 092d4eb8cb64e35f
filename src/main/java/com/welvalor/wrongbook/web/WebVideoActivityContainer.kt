/*
 * Stacks the web screen's views: a status-bar spacer, a title centered 24dp below it with the back
 * arrow at its left, and the WebView below another 24dp gap filling the rest. onMeasure sizes the
 * WebView from the leftover height, and onLayout places each child from those measurements.
 */
package com.welvalor.wrongbook.web

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.tencent.smtt.sdk.WebView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class WebVideoActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar by lazy { View(context) }
    val title: TextView by lazy { AppCompatTextView(context).setTitle() }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    val content by lazy { WebView(context) }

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

        // Measured first so the status bar and title heights are known when the WebView is sized.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Leftover height after the status bar, title and both 24dp gaps, e.g. at 3x density 2000
        // − 80 − 60 − 72 − 72 = 1716 px.
        content.setLayoutParams(this.measuredWidth, this.measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp).run {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        var titleTop = statusBar.bottom + 24.dp
        var titleBottom = titleTop + title.measuredHeight
        var titleLeft = (measuredWidth - title.measuredWidth) / 2
        var titleRight = titleLeft + title.measuredWidth
        title.layout(titleLeft, titleTop, titleRight, titleBottom)

        // Centers the arrow on the title row; an arrow taller than the title gets a negative
        // offset and sticks out above it.
        var backTop = title.top + (title.measuredHeight - back.measuredHeight) / 2
        var backBottom = backTop + back.measuredHeight
        val backLeft = 38.dp
        var backRight = backLeft + back.measuredWidth
        back.layout(backLeft, backTop, backRight, backBottom)

        // Same second gap as onMeasure subtracts, so the WebView ends at the container's bottom.
        var contentTop = title.bottom + 24.dp
        val contentBottom = contentTop + content.measuredHeight
        val contentLeft = 0
        val contentRight = contentLeft + content.measuredWidth
        content.layout(contentLeft, contentTop, contentRight, contentBottom)
    }
}
