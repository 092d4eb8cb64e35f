/*
 * Lays out a white row of three text views: a description on the left, and a date and a day value
 * on the right. Init creates and attaches the lazy children. onMeasure fixes the row height and
 * the description width before measuring the children. onLayout centres each child vertically.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

/**
 * 日期显示
 */
class ItemContentView17(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * The description stays on one line and ends in an ellipsis, so text wider than the fixed
     * width set in onMeasure is cut off instead of wrapping.
     */
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28F))
            setTextColor(0xFF000000.toInt())
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    val date by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24F))
            setTextColor(0xFF666666.toInt())
        }
    }

    val day by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28F))
            setTextColor(0xFF00AFF0.toInt())
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())

        addView(des)
        addView(date)
        addView(day)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is always getDp(88) and ignores the height spec; only the width follows the
        // parent.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), getDp(88))
        des.setLayoutParams(width = getDp(240), height = LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // Vertical centring: a row of 88 and text 40 tall give a top of (88 - 40) / 2 = 24.
        var des_t = (measuredHeight - des.measuredHeight) / 2
        val des_b = des_t + des.measuredHeight
        val des_l = getDp(42)
        val des_r = des_l + des.measuredWidth
        des.layout(des_l, des_t, des_r, des_b)

        // This is the same centring shifted getDp(1) lower.
        var day_t = (measuredHeight - day.measuredHeight) / 2 + getDp(1)
        val day_b = day_t + day.measuredHeight
        val day_r = measuredWidth - getDp(48)
        val day_l = day_r - day.measuredWidth
        day.layout(day_l, day_t, day_r, day_b)

        var date_t = (measuredHeight - date.measuredHeight) / 2
        val date_b = date_t + date.measuredHeight
        // The date's right edge is a fixed inset from the row's right edge and is not tied to
        // day's left edge, so the gap between date and day changes with day's measured width.
        val date_r = measuredWidth - getDp(170)
        val date_l = date_r - date.measuredWidth
        date.layout(date_l, date_t, date_r, date_b)
    }
}
