/*
 * Builds a fixed-size card whose size comes only from the icon image, with a date label, the "续费"
 * label with a right arrow, a kj label and a button image placed over it at fixed getDp offsets.
 * onMeasure must run first, because it sets the icon's and button's widths and measures every
 * child, and onLayout reads those measured sizes. xf is laid out before tvDate because tvDate's
 * top is computed from xf.top.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemTJQXBYDLView (context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val icon: MyImageView by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_main_mine_tjqxbbjydl)
        }
    }
    val tvDate: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(19f).toFloat())
            setTextColor(0xFFC59958.toInt())
        }
    }
    val xf: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(21f).toFloat())
            setTextColor(0xFFB2B2B2.toInt())
            getDp(10).run {
                setPadding(this, this, this, this)
            }
            gravity = Gravity.CENTER_VERTICAL
            text = "续费"
            ResourcesCompat.getDrawable(resources, R.drawable.icon_arrow_right_gray4, null)?.let {
                compoundDrawablePadding = getDp(10)
                it.setBounds(0, getDp(0), getDp(12), getDp(18))
                setCompoundDrawables(null, null, it, null)
            }
        }
    }
    val kj: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(21f).toFloat())
            setTextColor(0xFF87888A.toInt())
        }
    }
    val button: MyImageView by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_main_mine_tjghyydl)
        }
    }

    /**
     * Reading each lazy property here creates the child, and the add order is also the draw order,
     * so the icon is drawn beneath the rest.
     */
    init {
        addView(icon)
        addView(tvDate)
        addView(xf)
        addView(kj)
        addView(button)
    }

    /**
     * An exact child width overrides the incoming spec, so the icon is always getDp(660) wide
     * whatever the parent allows; the other children keep the wrap-content params addView gives
     * them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        icon.setLayoutParams(getDp(660), LayoutParams.WRAP_CONTENT)
        button.setLayoutParams(getDp(228), LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(icon.measuredWidth, icon.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        0.run {
            icon.layout(this + 0, this + 0, this + icon.measuredWidth , this + icon.measuredHeight)
            // With a 660-wide card, getDp(10) of 10 and xf 100 wide, xf spans 550 to 650,
            // getDp(10) in from the card's right edge.
            xf.layout(
                getDp(10).let {
                    measuredWidth - it - xf.measuredWidth
                },
                getDp(14).let {
                    it
                },
                getDp(10).let {
                    measuredWidth - it
                },
                getDp(14).let {
                    it + xf.measuredHeight
                }
            )
            // vertically centred on the renewal label
            tvDate.layout(
                getDp(178).let {
                    // tvDate starts getDp(178) from the left; with xf 48 tall at top 14 and tvDate
                    // 28 tall, tvDate's top is 14 + (48 − 28) / 2 = 24.
                    it
                },
                xf.top + (xf.measuredHeight - tvDate.measuredHeight) / 2,
                getDp(178).let {
                    it + tvDate.measuredWidth
                },
                xf.top + (xf.measuredHeight - tvDate.measuredHeight) / 2 + tvDate.measuredHeight
            )
            kj.layout(
                getDp(138).let {
                    it
                },
                getDp(168).let {
                    it
                },
                getDp(138).let {
                    it + kj.measuredWidth
                },
                getDp(168).let {
                    it + kj.measuredHeight
                }
            )
            // With icon.right 660, getDp(22) of 22 and a 228-wide button, the button spans 410 to
            // 638 and starts getDp(108) below the icon's top.
            button.layout(
                getDp(22).let {
                    icon.right - it - button.measuredWidth
                },
                getDp(108).let {
                    it + icon.top
                },
                getDp(22).let {
                    icon.right - it
                },
                getDp(108).let {
                    it + icon.top + button.measuredHeight
                }
            )
        }
    }
}
