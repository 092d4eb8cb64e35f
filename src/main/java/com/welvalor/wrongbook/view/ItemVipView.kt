/*
 * Builds a fixed-size card that shows four text lines centred one above another: a bold type
 * label, a large price, a struck-through title and a smaller source price. The text views are
 * created lazily and attached in the init block. onLayout then stacks them top to bottom, with
 * each line starting a set gap below the bottom of the one before it. Callers set the text through
 * the public properties.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.getDp

class ItemVipView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Each text view is created on first access, and the init block reads all four, so every one
     * exists once construction finishes.
     */
    val type by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22f))
            setTextColor(0xFF333333.toInt())
            paint.isFakeBoldText = true
        }
    }

    val price by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(48f))
            setTextColor(0xFF7D4C09.toInt())
        }
    }

    val sourcePriceTitle by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22f))
            setTextColor(0xFF666666.toInt())
            //设置删除线
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    val sourcePrice by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(20f))
            setTextColor(0xFF7D4C09.toInt())
        }
    }

    /**
     * The order of addView matches the top-to-bottom order used in onLayout.
     */
    init {
        addView(type)
        addView(price)
        addView(sourcePriceTitle)
        addView(sourcePrice)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The card size is always getDp(192) by getDp(216), whatever the parent asks for; the
        // children are still measured against the parent's specs.
        setMeasuredDimension(getDp(192), getDp(216))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = getDp(20)
        var bottom = top + type.measuredHeight
        // Centres horizontally: with measuredWidth 400 and a type width of 100, left = (400 - 100)
        // / 2 = 150 and right = 250.
        var left = (measuredWidth - type.measuredWidth) / 2
        var right = left + type.measuredWidth
        type.layout(left, top, right, bottom)

        // Each later row starts below the previous row's bottom, so a taller price pushes every
        // row under it down.
        top = bottom + getDp(6)
        bottom = top + price.measuredHeight
        left = (measuredWidth - price.measuredWidth) / 2
        right = left + price.measuredWidth
        price.layout(left, top, right, bottom)

        top = bottom + getDp(8)
        bottom = top + sourcePriceTitle.measuredHeight
        left = (measuredWidth - sourcePriceTitle.measuredWidth) / 2
        right = left + sourcePriceTitle.measuredWidth
        sourcePriceTitle.layout(left, top, right, bottom)

        top = bottom + getDp(16)
        bottom = top + sourcePrice.measuredHeight
        left = (measuredWidth - sourcePrice.measuredWidth) / 2
        right = left + sourcePrice.measuredWidth
        sourcePrice.layout(left, top, right, bottom)
    }

}
