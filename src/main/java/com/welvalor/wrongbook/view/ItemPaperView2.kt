/*
 * Shows a 208 by 300 dp white picture with a 32 dp radio-style indicator to its right, inside a
 * fixed 264 by 300 dp cell. Both children are public, and onMeasure and onLayout use only fixed dp
 * sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemPaperView2(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val picture by lazy {
        AppCompatImageView(context).apply {
            setBackgroundColor(0xffffffff.toInt())
        }
    }
    val selected by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_radio_button_blue)
        }
    }

    init {
        addView(picture)
        addView(selected)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        picture.setLayoutParams(getDp(208), getDp(300))
        selected.setLayoutParams(getDp(32), getDp(32))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The 56 dp added to the picture width covers the 12 dp gap, the 32 dp indicator and 12 dp
        // of trailing space.
        setMeasuredDimension(
            getDp(208) + getDp(56),
            getDp(300)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // Inside run, measuredWidth and layout refer to the child itself, not to this ViewGroup.
        picture.run {
            val left = 0
            val top = 0
            val right = left + measuredWidth
            val bottom = top + measuredHeight
            layout(left, top, right, bottom)
        }

        selected.run {
            // Aligned to the top and starting 12 dp right of the picture, so the indicator spans
            // 220 to 252 dp across.
            val left = picture.right + getDp(12)
            val top = 0
            val right = left + measuredWidth
            val bottom = top + measuredHeight
            layout(left, top, right, bottom)
        }
    }
}
