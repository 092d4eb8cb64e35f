/*
 * One package card in the membership picker: the card body (content) holds the package name, the
 * price, the per-month figure and the struck-through original price; a 推荐 badge (icon) sits on
 * its top-left corner and overhangs it by 12dp. The adapter colours the body and fills the texts.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemVipParentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    /**
     * The card body: name, price, per-month figure and original price, centred one under another.
     */
    class Content(context: Context) : ViewGroup(context) {
        val type by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
                setTextColor(0xff333333.toInt())
                paint.isFakeBoldText = true
            }
        }
        val price by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 44f.dp)
                setTextColor(0xffd9822b.toInt())
                paint.isFakeBoldText = true
            }
        }
        val sourcePrice by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
                setTextColor(0xff999999.toInt())
            }
        }
        val sourcePriceTitle by lazy {
            AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
                setTextColor(0xff999999.toInt())
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }

        init {
            addView(type)
            addView(price)
            addView(sourcePrice)
            addView(sourcePriceTitle)
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            measureChildren(widthMeasureSpec, heightMeasureSpec)
            setMeasuredDimension(200.dp, 240.dp)
        }

        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            var top = 32.dp
            listOf(type, price, sourcePrice, sourcePriceTitle).forEach {
                val left = (measuredWidth - it.measuredWidth) / 2
                it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
                top = it.bottom + 10.dp
            }
        }
    }

    val content by lazy { Content(context) }
    val icon by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f.dp)
            setTextColor(0xffffffff.toInt())
            // The tag art holds the word 推荐.
            setBackgroundResource(R.drawable.ic_pay_dialog_vip_yhxz)
            setPadding(12.dp, 4.dp, 12.dp, 4.dp)
        }
    }

    init {
        addView(content)
        addView(icon)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        icon.setLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(content.measuredWidth, content.measuredHeight + 12.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        content.layout(0, 12.dp, content.measuredWidth, 12.dp + content.measuredHeight)
        icon.layout(0, 0, icon.measuredWidth, icon.measuredHeight)
    }
}
