/*
 * Draws a fixed-size white rounded card: bold two-line text on the left, a right arrow and a blue
 * label on the right. Children are built lazily and added once in init; onMeasure fixes every
 * size, then onLayout centres each child vertically and places the label from the arrow's left
 * edge, so the arrow must be laid out first.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setFontBold
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams
import android.text.TextUtils

@SuppressLint("ViewConstructor")
class ItemContentView31 constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(0xFF333333.toInt())
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setFontBold(this)
        }
    }
    /**
     * Starts INVISIBLE, not GONE, so measureChildren still measures it and onLayout reserves its
     * slot; showing it later leaves the other children where they are.
     */
    val buy by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(20f))
            setTextColor(0xFF296CD6.toInt())
            text = "已购"
            visibility = INVISIBLE
        }
    }
    val arrow by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_arrow_right_black)
        }
    }

    init {
        background = RoundRectDrawable(Color.WHITE, getDp(6f))
        addView(arrow)
        addView(des)
        addView(buy)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view's own size ignores both incoming specs, which are only passed on to
        // measureChildren for the children.
        setMeasuredDimension(getDp(696), getDp(104))
        des.setLayoutParams(getDp(548),LayoutParams.WRAP_CONTENT)
        arrow.setLayoutParams(getDp(10),getDp(18))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Integer halving rounds down: a measuredHeight of 104 and a des height of 61 give a top
        // of 21.
        val top = (measuredHeight - des.measuredHeight) / 2
        des.layout(getDp(30), top, getDp(30) + des.measuredWidth, top + des.measuredHeight)
        val topArrow = (measuredHeight - arrow.measuredHeight) / 2
        arrow.layout(
            measuredWidth - getDp(30) - arrow.measuredWidth,
            topArrow,
            measuredWidth - getDp(30),
            topArrow + arrow.measuredHeight
        )
        val top2 = (measuredHeight - buy.measuredHeight) / 2
        // buy keeps addView's default wrap-content params and sits getDp(10) left of arrow.left,
        // which holds the right value only because arrow.layout ran just above.
        buy.layout(
            arrow.left - getDp(10) - buy.measuredWidth,
            top2,
            arrow.left - getDp(10),
            top2 + buy.measuredHeight
        )
    }
}
