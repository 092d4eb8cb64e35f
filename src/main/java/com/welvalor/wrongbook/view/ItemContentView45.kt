/*
 * Lays out one row with a 72.dp body holding an optional icon, a label, and an optional divider
 * line drawn across the top. When line is VISIBLE, the row grows by the line's height, and
 * onLayout shifts the icon and label down by the same amount so they stay centred in the body
 * beneath it. Both methods test line's visibility, so they must agree.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView45(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * The icon starts INVISIBLE rather than GONE, so it is still measured and laid out; onLayout
     * chooses the label's left edge from this visibility.
     */
    val icon: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_black_plus_minus)
            visibility = INVISIBLE
        }
    }

    val des: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(-0x1000000)
        }
    }

    val line: View by lazy {
        View(context).apply {
            setBackgroundColor(-0x1f1f20)
            visibility = GONE
        }
    }

    init {
        addView(icon)
        addView(des)
        addView(line)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The icon is a fixed 32.dp square; the divider gets 720.dp by 4.dp only while it is
        // visible.
        icon.setLayoutParams(32.dp, 32.dp)
        if (line.visibility == VISIBLE) {
            line.setLayoutParams(720.dp, 4.dp)
        }

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        var temp = 72.dp
        if (line.visibility == VISIBLE) {
            temp += line.measuredHeight
        }
        val w = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        setMeasuredDimension(w, temp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // 36.dp is half of the 72.dp body, so this is the vertical centre line; with a 4.dp line
        // it moves down to 40.dp.
        var temp = 36.dp
        if (line.visibility == VISIBLE) {
            temp += line.measuredHeight
        }

        val top = temp - icon.measuredHeight / 2
        val bottom = top + icon.measuredHeight
        val right = 40.dp + icon.measuredWidth
        icon.layout(40.dp, top, right, bottom)
        if (icon.visibility == VISIBLE) {
            val top = temp - des.measuredHeight / 2
            val bottom = top + des.measuredHeight
            // The label starts 12.dp past the icon, so an icon at 40.dp that is 32.dp wide gives a
            // left edge of 84.dp.
            val left = right + 12.dp
            val right = left + des.measuredWidth
            des.layout(left, top, right, bottom)
        } else {
            val top = temp - des.measuredHeight / 2
            val bottom = top + des.measuredHeight
            val right = 28.dp + des.measuredWidth
            des.layout(28.dp, top, right, bottom)
        }

        line.layout(0, 0, 0 + line.measuredWidth, 0 + line.measuredHeight)
    }
}
