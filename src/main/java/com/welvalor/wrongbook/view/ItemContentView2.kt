/*
 * A fixed-height row that shows a text label near the left edge and a check-box image near the
 * right, both centred vertically. onMeasure fixes the row height and the image's size, then
 * measures the children, and onLayout places each child from those measured sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):ViewGroup(context, attrs){

    val des = AppCompatTextView(context).apply {
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        this.setTextColor(0xFF000000.toInt())
    }

    /**
     * The padding lies inside the image view's bounds, so the drawable shows smaller than the view
     * size set in onMeasure.
     */
    val selector = AppCompatImageView(context).apply {
        setImageResource(R.drawable.selector_check_box_blue2)
        val size = 10.dp
        setPadding(size, size, size, size)
    }

    init {
        addView(des)
        addView(selector)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 74.dp)
        // Set before measureChildren, which builds each child's spec from its layout params; the
        // children get this group's incoming specs, not the fixed 74 dp height.
        selector.setLayoutParams(46.dp, 46.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        des.let {
            val top = (measuredHeight - it.measuredHeight) / 2
            val bottom = top + it.measuredHeight
            val left = 42.dp
            it.layout(left, top, left + it.measuredWidth, bottom)
        }
        selector.let {
            // Centres vertically: a 46 dp image in the 74 dp row gets top (74 − 46) / 2 = 14 and
            // bottom 60.
            val top = (measuredHeight - it.measuredHeight) / 2
            val bottom = top + it.measuredHeight
            val right = measuredWidth - 32.dp
            it.layout(right - it.measuredWidth, top, right, bottom)
        }
    }

}
