/*
 * Shows a fixed-size white card with rounded corners: two-line bold text at the left, and at the
 * right an arrow icon with a blue label next to it. The children are added once in init, sized in
 * onMeasure regardless of the parent's specs, and centred vertically in onLayout, where the label
 * is placed by the arrow's left edge, so their layout order matters.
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
class ItemContentView33 constructor(context: Context, attrs: AttributeSet? = null) :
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
     * Kept INVISIBLE rather than GONE, so it is still measured and positioned; making it visible
     * does not shift des or the arrow.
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
        setMeasuredDimension(getDp(696), getDp(104))
        // des gets a fixed width but wrap-content height, so its height comes from its text, up to
        // two lines.
        des.setLayoutParams(getDp(548),LayoutParams.WRAP_CONTENT)
        arrow.setLayoutParams(getDp(10),getDp(18))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val top = (measuredHeight - des.measuredHeight) / 2
        des.layout(getDp(30), top, getDp(30) + des.measuredWidth, top + des.measuredHeight)
        // Integer division rounds down: with measuredHeight 104 and an arrow 18 high, topArrow is
        // 43.
        val topArrow = (measuredHeight - arrow.measuredHeight) / 2
        arrow.layout(
            measuredWidth - getDp(30) - arrow.measuredWidth,
            topArrow,
            measuredWidth - getDp(30),
            topArrow + arrow.measuredHeight
        )
        val top2 = (measuredHeight - buy.measuredHeight) / 2
        // Reads arrow.left, which is only correct after arrow.layout above; buy ends getDp(10)
        // left of the arrow.
        buy.layout(
            arrow.left - getDp(10) - buy.measuredWidth,
            top2,
            arrow.left - getDp(10),
            top2 + buy.measuredHeight
        )
    }
}
