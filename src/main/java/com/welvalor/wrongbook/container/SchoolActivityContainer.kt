/*
 * Builds a settings screen by hand: a white header band with a status-bar spacer, a centred title
 * and a back arrow, then a full-width content view and a centred confirm button below it.
 * onMeasure fixes the sizes of the arrow and button and measures every child. It then sizes the
 * header band from the measured status-bar and title heights, so the band can only be sized after
 * that pass. onLayout stacks the views top-down with a running offset `t`, returning to the origin
 * for the band so the content starts under it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.ItemContentView11
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class SchoolActivityContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar by lazy { View(context) }

    val title by lazy { AppCompatTextView(context).setTitle("设置学校") }

    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(16.dp, 8.dp, 16.dp, 8.dp)
        }
    }

    private val titleBackground by lazy {
        View(context).apply {
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
    }

    val content by lazy { ItemContentView11(context) }

    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.setColor(0xFF296CD6.toInt())
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "确定"
        }
    }


    init {
        setBackgroundColor(0xFFF3F3F3.toInt())
        // Children draw in the order they are added, so adding the band first keeps it behind the
        // status bar, arrow and title that lie over it.
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(title)
        addView(content)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // These sizes are assigned before measureChildren so that pass measures both views at
        // exactly these sizes.
        back.setLayoutParams(48.dp, 46.dp)
        sure.setLayoutParams(580.dp, 88.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // With status-bar height S and title height T, the band is S + T + 48dp. This matches
        // onLayout, which puts the title 24dp below the status bar and ends the band 24dp below
        // the title.
        titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + 24.dp + 24.dp).apply {
            measureChild(this, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // These locals shadow the parameters because child positions are relative to this view, so
        // stacking starts at 0,0.
        var t = 0
        var l = 0

        statusBar.apply {
            this.layout(l, t, l + this@SchoolActivityContainer.measuredWidth, t + measuredHeight)
            t = bottom
        }
        t += 24.dp
        title.apply {
            l = (this@SchoolActivityContainer.measuredWidth - measuredWidth) / 2
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
            t = bottom
        }

        back.apply {
            // Centres the arrow vertically on the title: a 60px title and a 46px arrow give an
            // offset of 7px from title.top.
            t = this@SchoolActivityContainer.title.top + (this@SchoolActivityContainer.title.measuredHeight - measuredHeight) / 2
            l = 38.dp
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
        }


        titleBackground.apply {
            // The offset is reset because the band covers the header from the top. Its bottom, S +
            // 24dp + T + 24dp, becomes the start for the content.
            t = 0
            l = 0
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
            t = bottom
        }

        content.apply {
            t += 14.dp
            l = 0
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
            t = bottom
        }

        sure.apply {
            // The button sits 228dp below the content and is centred horizontally like the title.
            t += 228.dp
            l = (this@SchoolActivityContainer.measuredWidth - measuredWidth) / 2
            this.layout(l, t, l + measuredWidth, t + measuredHeight)
        }
    }
}
