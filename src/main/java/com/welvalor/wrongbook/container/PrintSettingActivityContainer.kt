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
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemSelectTemplateView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

/**
 * Builds a print-settings screen by hand: children are created lazily, added once in init, sized
 * in onMeasure and placed with absolute coordinates in onLayout.
 */
class PrintSettingActivityContainer(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val statusBar: View by lazy {
        View(context)
    }

    val title: TextView by lazy {
        AppCompatTextView(context).setTitle("打印设置")
    }

    val back: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.getDp(), 8.getDp(), 16.getDp(), 8.getDp())
        }
    }

    val content: RecyclerView by lazy {
        RecyclerView(context).apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            layoutManager = LinearLayoutManager(context)
            // A zero change duration makes item change animations finish at once instead of
            // cross-fading.
            itemAnimator?.changeDuration = 0
        }
    }

    val template: ItemSelectTemplateView by lazy {
        ItemSelectTemplateView(context)
    }

    /**
     * The template header and the RecyclerView share one vertical LinearLayoutCompat inside this
     * NestedScrollView, so they scroll together as one column.
     */
    val scroll: NestedScrollView by lazy {
        NestedScrollView(context).apply {
            val layout = LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
                addView(template)
                addView(content)
            }
            // The layout params exist here because LinearLayoutCompat.addView has just assigned
            // them; -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
            content.layoutParams?.let {
                it.width = -1
                it.height = -2
            }
            overScrollMode = View.OVER_SCROLL_NEVER
            clipToPadding = false
            // The save button sits 100dp above the bottom and is 88dp tall, covering the last
            // 188dp of the scroll area; 228dp of unclipped bottom padding lets the last rows
            // scroll clear of it.
            setPadding(0, 0, 0, 228.getDp())
            addView(layout)
            layout.layoutParams?.let {
                it.width = -1
                it.height = -2
            }
        }
    }

    val sure: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.getDp())
            setTextColor(Color.WHITE)
            backgroundPaint.color = -14062378
            setRadii(44f.getDp())
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    /**
     * Children are drawn in the order they are added, so the save button, added last, draws over
     * the scroll area it overlaps.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(scroll)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixed sizes are set before measureChildren so the back icon and save button are measured
        // at these exact dimensions.
        back.setLayoutParams(48.getDp(), 46.getDp())
        sure.setLayoutParams(580.getDp(), 88.getDp())
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The scroll area takes the height left below the status bar and the title row.
        scroll.setLayoutParams(
            measuredWidth,
            measuredHeight - statusBar.measuredHeight - title.measuredHeight - 24.getDp() - 24.getDp(),
        ).apply {
            // The scroll view is measured again with its new size. Example: height 1600px, status
            // bar 60, title 50, 24dp = 48px gives 1600 - 60 - 50 - 96 = 1394, ending exactly at
            // the bottom.
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Positions follow the measured sizes from onMeasure, with the title row placed 24dp below the
     * status bar.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        val titleTop = statusBar.bottom + 24.getDp()
        val titleLeft = (measuredWidth - title.measuredWidth) / 2
        title.layout(titleLeft, titleTop, titleLeft + title.measuredWidth, titleTop + title.measuredHeight)

        // The back icon is centred vertically on the title. When the icon is taller than the
        // title, the offset is negative and the icon extends above it.
        val backTop = title.top + (title.measuredHeight - back.measuredHeight) / 2
        val backLeft = 38.getDp()
        back.layout(backLeft, backTop, backLeft + back.measuredWidth, backTop + back.measuredHeight)

        val scrollTop = title.bottom + 24.getDp()
        val scrollLeft = 0
        scroll.layout(scrollLeft, scrollTop, scrollLeft + scroll.measuredWidth, scrollTop + scroll.measuredHeight)

        // The save button is anchored 100dp above the bottom and centred horizontally, floating
        // over the scroll content.
        val sureBottom = measuredHeight - 100.getDp()
        val sureTop = sureBottom - sure.measuredHeight
        val sureLeft = (measuredWidth - sure.measuredWidth) / 2
        sure.layout(sureLeft, sureTop, sureLeft + sure.measuredWidth, sureBottom)
    }
}
