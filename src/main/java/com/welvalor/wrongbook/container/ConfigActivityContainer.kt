/*
 * Builds a settings screen with a status-bar spacer, a centred title with a back arrow, a
 * full-width list and a rounded save button near the bottom. onMeasure fixes the sizes of the back
 * arrow, list and button, then measures every child. Only after that does it size titleBackground
 * from the measured status bar and title, so that order must hold. onLayout stacks the views from
 * top to bottom, using each view's measured size and the bottom edge of the view above it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ConfigActivityContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val statusBar: View by lazy { View(context) }
    val title: TextView by lazy { AppCompatTextView(context).apply { setTitle("标签配置") } }
    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    private val titleBackground: View by lazy { View(context) }
    val content: RecyclerView by lazy { RecyclerView(context) }
    val sure: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    /**
     * titleBackground is added first so it draws beneath the status bar, back arrow and title that
     * sit on top of it.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(content)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        back.setLayoutParams(48.dp, 46.dp)
        content.setLayoutParams(measuredWidth, LayoutParams.WRAP_CONTENT)
        sure.setLayoutParams(580.dp, 88.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height is the status bar plus the title plus 24dp above and below the title; a 24dp
        // status bar and a 20dp title give 92dp.
        titleBackground.setLayoutParams(
            measuredWidth,
            statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp
        )
        measureChild(titleBackground, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 24.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + 24.dp + title.measuredHeight
        )
        // The back arrow is centred vertically on the title. With a 46dp arrow and a 30dp title,
        // (30 - 46) / 2 places the arrow's top 8dp above the title's top.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )
        titleBackground.layout(
            0, 0,
            titleBackground.measuredWidth,
            titleBackground.measuredHeight
        )

        // The list starts 16dp below the title band, flush with the left edge.
        content.layout(
            0, titleBackground.bottom + 16.dp,
            0 + content.measuredWidth,
            titleBackground.bottom + 16.dp + content.measuredHeight
        )
        // The button is centred horizontally, with its bottom edge 150dp above the container's
        // bottom, whatever the list's height.
        sure.layout(
            (measuredWidth - sure.measuredWidth) / 2,
            measuredHeight - 150.dp - sure.measuredHeight,
            (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth,
            measuredHeight - 150.dp
        )
    }
}
