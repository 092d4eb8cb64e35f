/*
 * Builds a settings screen in code: a status-bar spacer, a centered title with a back arrow to its
 * left, a scrolling list, and a save button floating near the bottom. onMeasure gives back and
 * sure fixed sizes and measures every child. It then measures the list again so it fills the
 * height left under the title. onLayout stacks the views from top to bottom using those measured
 * sizes.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class GradeActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * The title, back arrow and list are all positioned from this view's bottom, so its measured
     * height shifts everything below it.
     */
    val statusBar: View by lazy {  View(context) }
    val title: TextView by lazy { AppCompatTextView(context).setTitle("设置分类") }
    val back: AppCompatImageView by lazy { AppCompatImageView(context).apply {
        setImageResource(R.drawable.icon_arrow_left_black)
        setPadding(16.dp, 8.dp, 16.dp, 8.dp)
    } }
    val content: RecyclerView by lazy { RecyclerView(context).apply {
        overScrollMode = View.OVER_SCROLL_NEVER
        layoutManager = LinearLayoutManager(context)
        // A zero change duration makes item change animations finish at once instead of
        // cross-fading.
        itemAnimator?.changeDuration = 0
        clipToPadding = false
        // The 200dp bottom padding, with clipToPadding off, lets the last rows scroll up past the
        // save button, which covers the band from 100dp to 188dp above the container's bottom.
        setPadding(0, 0, 0, 200.dp)
    } }
    val sure: MyTextView by lazy { MyTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
        setTextColor(Color.WHITE)
        backgroundPaint.color = -0xfc9f03
        setRadii(10f.dp)
        gravity = Gravity.CENTER
        text = "保存"
    } }

    init {
        setBackgroundColor(Color.WHITE)

        addView(statusBar)
        addView(back)
        addView(title)
        addView(content)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        back.setLayoutParams(48.dp, 46.dp)
        sure.setLayoutParams(580.dp, 88.dp)

        // Every child must be measured before the next line, because the list height is derived
        // from the status bar's and title's measured heights, so the list is measured twice.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The list gets the full width and the height left after the status bar, the title and two
        // 24dp gaps, which puts its bottom exactly at the container's bottom; e.g. height 2000px,
        // status bar 60, title 80, 24dp = 72px gives 2000 − 60 − 80 − 144 = 1716, laid out from 60
        // + 72 + 80 + 72 = 284 to 2000.
        measureChild(content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            statusBar.bottom + 24.dp,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            statusBar.bottom + 24.dp + title.measuredHeight
        )

        // The arrow sits 38dp from the left and is centered vertically on the title row: its top
        // is the title's top plus half their height difference.
        back.layout(
            38.dp,
            title.top + (title.measuredHeight - back.measuredHeight) / 2,
            38.dp + back.measuredWidth,
            title.top + (title.measuredHeight - back.measuredHeight) / 2 + back.measuredHeight
        )

        content.layout(0, title.bottom + 24.dp, 0 + content.measuredWidth, title.bottom + 24.dp + content.measuredHeight)

        // The save button is centered horizontally with its bottom 100dp above the container's
        // bottom, and it draws over the list because it was added after it.
        sure.layout(
            (measuredWidth - sure.measuredWidth) / 2, measuredHeight - 100.dp - sure.measuredHeight,
            (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth, measuredHeight - 100.dp
        )
    }
}
