/*
 * Lays out a screen in code: a status-bar spacer, a centered title and a back arrow across the
 * top, a vertical list filling the rest, and a fixed-size button floating over the list near the
 * bottom. Children are built lazily and added in init, and the button, added last, is drawn over
 * the list. onMeasure measures everything, then measures the list again with the height left under
 * the title row. onLayout places each child relative to children placed earlier.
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
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class GradeActivity2Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val statusBar by lazy { View(context) }
    val title by lazy { AppCompatTextView(context).setTitle("设置分类") }
    val back by lazy {
        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.icon_arrow_left_black)
            it.setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }
    val content by lazy {
        RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            // A change duration of zero makes item change updates apply without the default
            // crossfade.
            it.itemAnimator?.changeDuration = 0
            // With clipToPadding off, the 200.dp bottom padding lets the last rows scroll up clear
            // of the button, which covers the list from 100.dp to 188.dp above its bottom edge.
            it.clipToPadding = false
            it.setPadding(0, 0, 0, 200.dp)
        }
    }
    val sure by lazy {
        MyTextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F.dp)
            it.setTextColor(Color.WHITE)
            it.backgroundPaint.color = 0xFF0360FD.toInt()
            it.setRadii(10F.dp)
            it.gravity = Gravity.CENTER
            it.text = "保存"
        }
    }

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
        // The fixed sizes for the arrow and the button are set before measureChildren so they are
        // measured at exactly those dimensions.
        back.setLayoutParams(48.dp, 46.dp)
        sure.setLayoutParams(580.dp, 88.dp)
        // The list is measured here too, but only the second pass, made once statusBar and title
        // have heights, sets its final size.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The list fills the height left below the status bar and the title row
        measureChild(
            content.setLayoutParams(measuredWidth, measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.dp - 24.dp),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        title.also {
            val top = statusBar.bottom + 24.dp
            val bottom = top + it.measuredHeight
            val left = (measuredWidth - it.measuredWidth) / 2
            val right = left + it.measuredWidth
            it.layout(left, top, right, bottom)
        }

        back.also {
            // The arrow uses the same vertical centering against the title row as the other
            // screen, so statusBar and title must be laid out before it.
            val top = title.top + (title.measuredHeight - it.measuredHeight) / 2
            val bottom = top + it.measuredHeight
            val left = 38.dp
            val right = left + it.measuredWidth
            it.layout(left, top, right, bottom)
        }

        content.also {
            // With a height of 2000, a statusBar of 80, a title of 60 and 24.dp equal to 24, the
            // list is 1812 tall and starts at 188, so its bottom meets the container's bottom
            // edge.
            val top = title.bottom + 24.dp
            val bottom = top + it.measuredHeight
            val left = 0
            val right = left + it.measuredWidth
            it.layout(left, top, right, bottom)
        }

        sure.also {
            // The button's bottom sits 100.dp above the container's bottom and it is centered
            // horizontally, so it overlaps the list instead of taking space from it.
            val bottom = measuredHeight - 100.dp
            val top = bottom - it.measuredHeight
            val left = (measuredWidth - it.measuredWidth) / 2
            val right = left + it.measuredWidth
            it.layout(left, top, right, bottom)
        }
    }
}
