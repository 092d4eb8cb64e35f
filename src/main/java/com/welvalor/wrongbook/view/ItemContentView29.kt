/*
 * Shows a fixed-size tappable-looking row on a white rounded background. Up to two lines of bold
 * text sit at the left and are ellipsized at the end. An arrow icon sits at the right, and a "已购"
 * label sits just left of the arrow. The size comes only from getDp(696) by getDp(104), whatever
 * the parent requests. Children are measured with the parent's specs but with widths set just
 * before. `onLayout` centres each child vertically, and `buy` depends on where `arrow` was placed.
 */
package com.welvalor.wrongbook.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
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

@SuppressLint("ViewConstructor")
class ItemContentView29 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
	ViewGroup(context, attrs) {

	val des by lazy {
		AppCompatTextView(context).apply {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
			setTextColor(0xff333333.toInt())
			maxLines = 2
			ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setFontBold()
		}
	}

    /**
     * Hidden with INVISIBLE rather than GONE, so it is still measured and laid out and keeps its
     * slot. Callers switch it to VISIBLE to show it.
     */
    val buy by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(20f))
            setTextColor(0xff296cd6.toInt())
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
		background = RoundRectDrawable(0xffffffff.toInt(), getDp(6f))
        addView(arrow)
		addView(des)
        addView(buy)
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// The parent's specs are ignored for this view's own size. They still reach the children
		// through `measureChildren`.
		setMeasuredDimension(getDp(696), getDp(104))
		setLayoutParams(des, getDp(548), ViewGroup.LayoutParams.WRAP_CONTENT)
        setLayoutParams(arrow, getDp(10), getDp(18))
		measureChildren(widthMeasureSpec, heightMeasureSpec)
	}

	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		// Vertical centring, for example: a height of 104 and a des 60 high give a top of
		// (104-60)/2 = 22.
		des.layout(
            getDp(30),
            (measuredHeight - des.measuredHeight) / 2,
            getDp(30) + des.measuredWidth,
            (measuredHeight - des.measuredHeight) / 2 + des.measuredHeight
        )
        arrow.layout(
            measuredWidth - getDp(30) - arrow.measuredWidth,
            (measuredHeight - arrow.measuredHeight) / 2,
            measuredWidth - getDp(30),
            (measuredHeight - arrow.measuredHeight) / 2 + arrow.measuredHeight,
		)
        // Depends on `arrow.left`, so `arrow` must be laid out first. `buy` ends getDp(10) before
        // the arrow.
        buy.layout(
            arrow.left - getDp(10) - buy.measuredWidth,
            (measuredHeight - buy.measuredHeight) / 2,
            arrow.left - getDp(10),
            (measuredHeight - buy.measuredHeight) / 2 + buy.measuredHeight,
        )
	}
}
