/*
 * Lays out an option row of fixed height with a text label on the left and a radio-style image on
 * the right, both centred vertically. The label keeps the default wrap-content params from
 * addView, so it measures to fit its text. The image is fixed at 46.Dp square, and its 10.Dp
 * padding sits inside that square.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.setPadding
import com.welvalor.wrongbook.R
import com.xulin.display.extension.Dp
import com.xulin.extension.setLayoutParams

class ItemContentView52(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val des by lazy { AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F.Dp)
        setTextColor(Color.BLACK)
    } }
    val selector by lazy { AppCompatImageView(context).apply {
        setImageResource(R.drawable.selector_radio_button_blue)
        setPadding(10.Dp)
    } }

    init {
        addView(des)
        addView(selector)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width follows the parent spec, and the height is always 74.Dp whatever the parent
        // asks.
        setMeasuredDimension(ViewGroup.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 74.Dp)
        selector.setLayoutParams(46.Dp, 46.Dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // A label taller than 74.Dp gives a negative top, so it overflows equally above and below
        // the row.
        var top = (measuredHeight - des.measuredHeight) / 2
        var bottom = top + des.measuredHeight
        var left = 42.Dp
        var right = left + des.measuredWidth
        des.layout(left, top, right, bottom)

        top = (measuredHeight - selector.measuredHeight) / 2
        bottom = top + selector.measuredHeight
        // The image is aligned to the right: its right edge sits 32.Dp in from the row's right
        // edge, and its left edge is worked back from its width.
        right = measuredWidth - 32.Dp
        left = right - selector.measuredWidth
        selector.layout(left, top, right, bottom)
    }
}
