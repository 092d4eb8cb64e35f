/*
 * Lays out a banner sized entirely by a 660 dp wide background image. A bold heading and a
 * sub-line sit on the left and a rounded blue button on the right, each centred vertically.
 * Because width and height come from the icon's measured size, the image's aspect ratio sets the
 * banner height.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ItemTJQXBWDLView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val icon by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_main_mine_tjqxbbjwdl)
        }
    }
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F.dp)
            setTextColor(0xFF000000.toInt())
            paint.isFakeBoldText = true
            text = "推荐巧学错题本"
        }
    }
    val subDes by lazy {
        AppCompatTextView(context).apply {
            // Unlike the other texts, this size is set through textSize in sp, not as pixels
            // scaled by dp.
            textSize = 13F
            setTextColor(0xFF7D4C09.toInt())
        }
    }
    val button by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp)
            setTextColor(0xFFFFFFFF.toInt())
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
            background = RoundRectDrawable(0xFF055FFE.toInt(), 32F.dp)
            text = "推荐"
        }
    }

    init {
        addView(icon)
        addView(des)
        addView(subDes)
        addView(button)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        icon.setLayoutParams(660.dp, -2)
        button.setLayoutParams(140.dp, 64.dp)

        // measureChildren must run before the icon's measured width and height are read, or they
        // are zero or stale.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val width = icon.measuredWidth
        val height = icon.measuredHeight
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.layout(0, 0, icon.measuredWidth, icon.measuredHeight)
        val t0 = (measuredHeight - des.measuredHeight) / 2
        des.layout(34.dp, t0, 34.dp + des.measuredWidth, t0 + des.measuredHeight)
        val t1 = (measuredHeight - subDes.measuredHeight) / 2
        // The sub-line starts 10 dp after the heading ends, so its left edge moves with the
        // heading's measured width.
        subDes.layout(
            34.dp + des.measuredWidth + 10.dp,
            t1,
            34.dp + des.measuredWidth + 10.dp + subDes.measuredWidth,
            t1 + subDes.measuredHeight
        )
        // For a 120 px tall banner and a 64 px button, t2 = 28, so the button spans 28–92 and its
        // right edge sits 38 dp inside the banner.
        val t2 = (measuredHeight - button.measuredHeight) / 2
        button.layout(
            measuredWidth - 38.dp - button.measuredWidth,
            t2,
            measuredWidth - 38.dp,
            t2 + button.measuredHeight
        )
    }
}
