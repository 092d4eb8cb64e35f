/*
 * Draws a fixed 174dp by 44dp single-line label followed by a down-arrow icon. The pair is centred
 * horizontally as one group, and each child is centred vertically. onMeasure sizes both children
 * and caps the label at 130dp. onLayout then places them from those measured widths with an 8dp
 * gap, so layout depends on the latest measure pass.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemSelectView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * The text size is given in pixels already scaled by dp. Single-line mode with end ellipsizing
     * makes a capped label cut off with a trailing ellipsis instead of wrapping.
     */
    val name by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff000000.toInt())
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_down_black)
        }
    }

    init {
        addView(name)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(174.dp, 44.dp)
        name.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        arrow.setLayoutParams(18.dp, 10.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // A label wider than 130dp is measured again at exactly 130dp. That leaves 174 - 130 - 8 -
        // 18 = 18dp of spare width, which is 9dp on each side.
        if (name.measuredWidth > 130.dp) {
            name.setLayoutParams(130.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
            measureChild(name, widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        name.layout((measuredWidth - name.measuredWidth - arrow.measuredWidth - 8.dp) / 2,
            (measuredHeight - name.measuredHeight) / 2,
            (measuredWidth - name.measuredWidth - arrow.measuredWidth - 8.dp) / 2
                + name.measuredWidth,
            (measuredHeight - name.measuredHeight) / 2 + name.measuredHeight
        )
        arrow.layout((measuredWidth - name.measuredWidth - arrow.measuredWidth - 8.dp) / 2
            + name.measuredWidth + 8.dp,
            (measuredHeight - arrow.measuredHeight) / 2,
            (measuredWidth - name.measuredWidth - arrow.measuredWidth - 8.dp) / 2
                + name.measuredWidth + 8.dp + arrow.measuredWidth,
            (measuredHeight - arrow.measuredHeight) / 2 + arrow.measuredHeight
        )
    }
}
