/*
 * Lays out a white rounded card of fixed size with a bold text block on the left and, at the
 * right, an arrow with a blue label beside it. All three children exist from init onward;
 * onMeasure sets this view's size and the children's params, and onLayout centres them vertically,
 * deriving the label's position from the arrow's frame, which therefore has to be laid out before
 * it.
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
class ItemContentView32 constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    /**
     * Capped at two lines with an end ellipsis, so long text stays within the fixed card height
     * instead of growing it.
     */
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
        des.setLayoutParams(getDp(548),LayoutParams.WRAP_CONTENT)
        arrow.setLayoutParams(getDp(10),getDp(18))
        // Each child is measured against the params set just above, so changing them after this
        // call has no effect until the next measure pass.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Centres des vertically; if des were taller than measuredHeight, top would go negative
        // and the text would spill past both edges.
        val top = (measuredHeight - des.measuredHeight) / 2
        des.layout(getDp(30), top, getDp(30) + des.measuredWidth, top + des.measuredHeight)
        val topArrow = (measuredHeight - arrow.measuredHeight) / 2
        arrow.layout(
            measuredWidth - getDp(30) - arrow.measuredWidth,
            topArrow,
            measuredWidth - getDp(30),
            topArrow + arrow.measuredHeight
        )
        // buy is centred the same way and right-aligned getDp(10) before arrow.left, so
        // arrow.layout must stay before this call.
        val top2 = (measuredHeight - buy.measuredHeight) / 2
        buy.layout(
            arrow.left - getDp(10) - buy.measuredWidth,
            top2,
            arrow.left - getDp(10),
            top2 + buy.measuredHeight
        )
    }
}
