/*
 * Shows a titled picture card with a fixed 508dp height and the width its parent allows. onMeasure
 * sets the picture to 660dp wide before measuring both children. onLayout places the title 30dp
 * from the left and 24dp from the top, then centres the picture horizontally 28dp below the title.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemDataShowView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val title: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f))
            setTextColor(0xFF000000.toInt())
            text = "数据展示"
        }
    }
    val picture: MyImageView by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_pay_data_show)
        }
    }

    init {
        addView(title)
        addView(picture)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the width follows the parent, and heightMeasureSpec is ignored.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), getDp(508))
        picture.setLayoutParams(getDp(660), LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = getDp(24)
        var bottom = top + title.measuredHeight
        var left = getDp(30)
        var right = left + title.measuredWidth
        title.layout(left, top, right, bottom)
        // Starts from the title's bottom, so the picture's position tracks the title's measured
        // height.
        top = bottom + getDp(28)
        bottom = top + picture.measuredHeight
        left = (measuredWidth - picture.measuredWidth) / 2
        right = left + picture.measuredWidth
        picture.layout(left, top, right, bottom)
    }
}
