/*
 * A white, fixed-height row of three text columns that start at fixed horizontal offsets, whatever
 * the text widths. Children are measured first with the incoming specs, and then the row takes the
 * available width and a fixed 72 dp height. Layout centres the first column vertically and lines
 * the other two up with its band.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp

class ItemContentView20 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val name = AppCompatTextView(context).apply {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF000000.toInt())
    }

    val id2 = AppCompatTextView(context).apply {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF000000.toInt())
    }

    val type = AppCompatTextView(context).apply {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF000000.toInt())
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(name)
        addView(id2)
        addView(type)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 72.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        name.let {
            val top = (measuredHeight - it.measuredHeight) / 2
            it.layout(52.dp, top, 52.dp + it.measuredWidth, top + it.measuredHeight)
        }

        id2.let {
            val left = 274.dp
            // This is centred on name's band rather than on the whole row, so it relies on name
            // being laid out first. With name 40 tall at top 16 and this text 36 tall, top is 16 +
            // (40 − 36) / 2 = 18.
            val top = name.top + (name.measuredHeight - it.measuredHeight) / 2
            it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
        }

        type.let {
            val left = 574.dp
            val top = name.top + (name.measuredHeight - it.measuredHeight) / 2
            it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
        }
    }
}
