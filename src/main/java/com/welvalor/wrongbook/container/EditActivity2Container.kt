/*
 * Builds an edit screen entirely in code: a white page with a status-bar strip, a title row with a
 * centred title and back and delete icons at either side, a single-line text field limited to
 * eight characters with a counter beside it, and a centred rounded save button below. Children are
 * created lazily, added once in the constructor, sized in onMeasure and placed in onLayout, where
 * each row is stacked below the one above it. The title background is measured last because its
 * height comes from the measured status bar and title heights.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.base.extension.setTitle
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class EditActivity2Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val statusBar by lazy { View(context) }
    val title by lazy { AppCompatTextView(context).setTitle() }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
        }
    }
    val delete by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_delete_gray)
            setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
        }
    }
    private val titleBackground by lazy { View(context) }
    val content by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(0xFF010101.toInt())
            setHintTextColor(0xFF999999.toInt())
            setSingleLine()
            setCursorDrawable()
            gravity = Gravity.START.or(Gravity.CENTER_VERTICAL)
            // The cap of eight characters matches the "0/8" text that the limit counter starts
            // with.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(8))
            background = null
        }
    }
    val limit by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xFF9A9A9A.toInt())
            text = "0/8"
        }
    }
    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF296CD6.toInt()
            radii = getDp(44f)
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
        // Added first so it is drawn beneath every other child, because children draw in the order
        // they were added.
        addView(titleBackground)
        addView(statusBar)
        addView(back)
        addView(delete)
        addView(title)
        addView(content)
        addView(limit)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Fixed sizes are set as layout params on every measure pass, before measureChildren, so
        // that the measurement uses them.
        back.setLayoutParams(getDp(48), getDp(46))
        delete.setLayoutParams(getDp(48), getDp(48))
        content.setLayoutParams(getDp(400), getDp(106))
        sure.setLayoutParams(getDp(580), getDp(88))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Title background covers the status bar and the title row with its vertical padding
        measureChild(titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + getDp(24) + getDp(24)), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)
        var top = statusBar.bottom
        top += getDp(24)
        // The title is centred horizontally: with a width of 750 and a title 200 wide, it spans
        // 275 to 475.
        title.layout((measuredWidth - title.measuredWidth) / 2, top, (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth, top + title.measuredHeight)
        // Centres the back icon vertically on the title row: a title 60 high and an icon 46 high
        // give a top of title.top + 7.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        back.layout(getDp(38), top, getDp(38) + back.measuredWidth, top + back.measuredHeight)
        top = title.top + (title.measuredHeight - delete.measuredHeight) / 2
        delete.layout(measuredWidth - getDp(38) - delete.measuredWidth, top, measuredWidth - getDp(38), top + delete.measuredHeight)
        // Resets to 0 so the background starts at the very top. Its measured height (status bar +
        // title + 48dp) makes it end 24dp below the title.
        top = 0
        titleBackground.layout(0, top, titleBackground.measuredWidth, top + titleBackground.measuredHeight)
        top = titleBackground.bottom
        // The text field starts 14dp below the title background, indented 38dp to match the back
        // icon.
        top += getDp(14)
        content.layout(getDp(38), top, getDp(38) + content.measuredWidth, top + content.measuredHeight)
        // The counter is centred vertically on the text field and right-aligned with the same 38dp
        // margin as the delete icon.
        top = content.top + (content.measuredHeight - limit.measuredHeight) / 2
        limit.layout(measuredWidth - getDp(38) - limit.measuredWidth, top, measuredWidth - getDp(38), top + limit.measuredHeight)
        // The save button sits 140dp below the text field and is centred horizontally.
        top = content.bottom + getDp(140)
        sure.layout((measuredWidth - sure.measuredWidth) / 2, top, (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth, top + sure.measuredHeight)
    }
}
