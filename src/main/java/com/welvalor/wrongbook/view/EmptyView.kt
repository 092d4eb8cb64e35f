/*
 * A custom ViewGroup that shows an empty-state image with a grey text label under it, both centred
 * horizontally. onMeasure fixes the image size and adds up the height, and onLayout places the
 * children using those same sizes and the same gap.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class EmptyView constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    private val icon: View by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.ic_core_empty)
        }
    }
    /**
     * Public, unlike the icon, so code outside this class can reach the label and set its text.
     */
    val des: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                28f.getDp()
            )
            setTextColor(0xffa9a9a9.toInt())
        }
    }

    init {
        addView(icon)
        addView(des)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The params must be set before measureChildren, because it reads them to give the icon
        // its fixed size.
        icon.setLayoutParams(298.getDp(), 304.getDp())
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Width is taken from the parent's spec. Height is icon plus label plus the gap, so an
        // icon of 304, a label of 40 and a gap of 48 give 392.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            icon.measuredHeight + des.measuredHeight + +48.getDp()
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val iconTop = 0
        val iconButtom = iconTop + icon.measuredHeight
        val iconleft = (measuredWidth - icon.measuredWidth) / 2
        val iconRight = iconleft + icon.measuredWidth
        icon.layout(iconleft, iconTop, iconRight, iconButtom)
        // This 48 must stay equal to the gap added in onMeasure, or the label can be clipped.
        val desTop = iconButtom + 48.getDp()
        val desButtom = desTop + des.measuredHeight
        val desleft = (measuredWidth - des.measuredWidth) / 2
        val deRight = desleft + des.measuredWidth
        des.layout(desleft, desTop, deRight, desButtom)
    }


}
