/*
 * Builds an edit form as a ViewGroup that places its children by hand: a status bar strip, a
 * centered title with back and delete icons on either side, a single-line input with a counter
 * beside it, and a centered save button. init adds every lazy child, so all of them exist from
 * construction. onMeasure fixes the sizes of the icons, input and button, measures all children,
 * then sizes the title background from the measured status bar and title heights. onLayout depends
 * on those measured values and places the rows from top to bottom, each relative to the one above.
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

class EditActivity4Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * No size is set here, so its measured height comes from layout params assigned elsewhere, and
     * that height decides where the title row starts.
     */
    val statusBar by lazy { View(context) }
    val title by lazy { AppCompatTextView(context).setTitle("编辑科目") }
    val back by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_left_black)
            setPadding(getDp(16), getDp(8), getDp(16), getDp(8))
        }
    }
    val delete by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_delete_gray)
            val padding = getDp(10)
            setPadding(padding, padding, padding, padding)
        }
    }
    /**
     * Added first in init, so it draws beneath the title row children that overlap it.
     */
    private val titleBackground by lazy { View(context) }
    val content by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(0xFF010101.toInt())
            setHintTextColor(0xFF999999.toInt())
            setSingleLine()
            setCursorDrawable()
            hint = "请输入科目"
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Caps input at 8 characters, matching the initial 0/8 text of limit; this class never
            // updates that text.
            filters = arrayOf(InputFilter.LengthFilter(8))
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
            // A radius of 44 is half the 88 button height set in onMeasure, which gives fully
            // rounded ends.
            setRadii(getDp(44f))
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())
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
        // Params are set on every measure pass before measureChildren, so these fixed sizes are
        // used; children not listed keep whatever params they already have.
        back.setLayoutParams(getDp(48), getDp(46))
        delete.setLayoutParams(getDp(48), getDp(48))
        content.setLayoutParams(getDp(400), getDp(106))
        sure.setLayoutParams(getDp(580), getDp(88))
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The title background covers the status bar and the title with 24dp above and below it
        measureChild(
            titleBackground.setLayoutParams(measuredWidth, statusBar.measuredHeight + title.measuredHeight + getDp(24) + getDp(24)),
            widthMeasureSpec, heightMeasureSpec
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        statusBar.layout(0, 0, measuredWidth, statusBar.measuredHeight)

        var top = statusBar.bottom + getDp(24)
        var bottom = top + title.measuredHeight
        // Centers the title horizontally: a width of 750 and a title width of 160 give left = 295.
        var left = (measuredWidth - title.measuredWidth) / 2
        var right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // Centers back vertically on the title row: a title height of 40 and a back height of 46
        // give top = title.top - 3, so the icon extends slightly past the title.
        top = title.top + (title.measuredHeight - back.measuredHeight) / 2
        bottom = top + back.measuredHeight
        left = getDp(38)
        right = left + back.measuredWidth
        back.layout(left, top, right, bottom)

        top = title.top + (title.measuredHeight - delete.measuredHeight) / 2
        bottom = top + delete.measuredHeight
        right = measuredWidth - getDp(38)
        left = right - delete.measuredWidth
        delete.layout(left, top, right, bottom)

        top = 0
        // Its measured height already includes the status bar and 24 above and below the title, so
        // its bottom falls 24 below the title.
        bottom = top + titleBackground.measuredHeight
        left = 0
        right = left + titleBackground.measuredWidth
        titleBackground.layout(left, top, right, bottom)

        // The input row starts 14 below the title background, with the same 38 left margin that
        // back uses.
        top = titleBackground.bottom + getDp(14)
        bottom = top + content.measuredHeight
        left = getDp(38)
        right = left + content.measuredWidth
        content.layout(left, top, right, bottom)

        top = content.top + (content.measuredHeight - limit.measuredHeight) / 2
        bottom = top + limit.measuredHeight
        // Right-aligned with the same 38 margin as delete and vertically centered on the input.
        right = measuredWidth - getDp(38)
        left = right - limit.measuredWidth
        limit.layout(left, top, right, bottom)

        // The save button sits 140 below the input and is centered horizontally.
        top = content.bottom + getDp(140)
        bottom = top + sure.measuredHeight
        left = (measuredWidth - sure.measuredWidth) / 2
        right = left + sure.measuredWidth
        sure.layout(left, top, right, bottom)
    }
}
