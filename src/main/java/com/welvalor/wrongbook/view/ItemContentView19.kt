/*
 * Builds a white fixed-height row with an icon, a description stacked above smaller content text,
 * and an image called arrow at the right. onMeasure fixes the row height and the sizes of the icon
 * and the image before measuring the children. onLayout centres the icon and the image vertically.
 * It also centres the two text lines as a single block with a getDp(8) gap between them.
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
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemContentView19(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val icon by lazy {
        View(context)
    }

    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28F))
            setTextColor(0xFF000000.toInt())
        }
    }

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22F))
            setTextColor(0xFF666666.toInt())
        }
    }

    val arrow by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_core_circle_sure)
            // Padding of 10 on each side of the 46 by 46 view leaves about 26 units for the image
            // itself.
            setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
        }
    }

    init {
        setBackgroundColor(0xFFFFFFFF.toInt())

        addView(icon)
        addView(des)
        addView(content)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), getDp(120))
        icon.setLayoutParams(width = getDp(28), height = getDp(28))
        arrow.setLayoutParams(width = getDp(46), height = getDp(46))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        var icon_t = (measuredHeight - icon.measuredHeight) / 2
        val icon_b = icon_t + icon.measuredHeight
        val icon_l = getDp(46)
        val icon_r = icon_l + icon.measuredWidth
        icon.layout(icon_l, icon_t, icon_r, icon_b)

        // Des and content are centred as one block. With a row of 120, des 40 tall and content 30
        // tall, des_t = (120 - 40 - 30 - 8) / 2 = 21. Des then spans 21 to 61, and content spans
        // 69 to 99.
        var des_t = (measuredHeight - des.measuredHeight - content.measuredHeight - getDp(8)) / 2
        val des_b = des_t + des.measuredHeight
        val des_l = icon.right + getDp(24)
        val des_r = des_l + des.measuredWidth
        des.layout(des_l, des_t, des_r, des_b)

        // Content is placed at des_b plus the same getDp(8) gap used in the centring, and it
        // shares des's left edge.
        val content_t = des_b + getDp(8)
        val content_b = content_t + content.measuredHeight
        val content_l = icon.right + getDp(24)
        val content_r = content_l + content.measuredWidth
        content.layout(content_l, content_t, content_r, content_b)

        var arrow_t = (measuredHeight - arrow.measuredHeight) / 2
        val arrow_b = arrow_t + arrow.measuredHeight
        val arrow_r = measuredWidth - getDp(40)
        val arrow_l = arrow_r - arrow.measuredWidth
        arrow.layout(arrow_l, arrow_t, arrow_r, arrow_b)
    }
}
