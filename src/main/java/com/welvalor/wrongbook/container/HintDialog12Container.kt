/*
 * Lays out a white rounded dialog body with one bold centred message and a row of two pill-shaped
 * buttons near the bottom. init adds the three lazy children in order, which forces them into
 * existence. onMeasure takes the size given by the parent, then fixes each child's size and
 * measures the children. onLayout places every child purely from those measured sizes, so it
 * depends on onMeasure having run first.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

@SuppressLint("ViewConstructor")
class HintDialog12Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
        }
    }
    val cancel by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF999999.toInt()
            radii = getDp(26f)
            gravity = Gravity.CENTER
        }
    }
    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            radii = getDp(26f)
            gravity = Gravity.CENTER
        }
    }

    init {
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, getDp(20f))
        addView(text)
        addView(cancel)
        addView(sure)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setLayoutParams(text, getDp(480), ViewGroup.LayoutParams.WRAP_CONTENT)
        setLayoutParams(cancel, getDp(152), getDp(52))
        setLayoutParams(sure, getDp(152), getDp(52))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The message sits centred horizontally, and its top comes from the space left after the
        // button and the getDp(40) term are taken away. For example, with measuredHeight 400,
        // getDp(40) 40, cancel 52 tall and text 60 tall, the top is (400-40-52-60)/2 = 124.
        val textTop = (measuredHeight - getDp(60 - 20) - cancel.measuredHeight - text.measuredHeight) / 2
        text.layout(
            (measuredWidth - text.measuredWidth) / 2,
            textTop,
            (measuredWidth - text.measuredWidth) / 2 + text.measuredWidth,
            textTop + text.measuredHeight
        )
        // Both buttons share this top and end getDp(60) above the bottom edge. cancel is inset
        // getDp(60) from the left and sure the same distance from the right, so the two buttons
        // mirror each other.
        val cancelTop = measuredHeight - getDp(60) - cancel.measuredHeight
        val cancelLeft = getDp(60)
        cancel.layout(
            cancelLeft,
            cancelTop,
            cancelLeft + cancel.measuredWidth,
            measuredHeight - getDp(60)
        )
        val sureRight = measuredWidth - getDp(60)
        sure.layout(
            sureRight - sure.measuredWidth,
            cancelTop,
            sureRight,
            measuredHeight - getDp(60)
        )
    }


}
