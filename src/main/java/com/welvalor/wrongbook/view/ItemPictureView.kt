/*
 * Shows a picture filling the whole view on a white background, with a small numbered badge over
 * its top-left corner. onMeasure takes its own size from the parent, copies that size to the
 * picture and gives the badge a fixed getDp(44) square before measuring the children. onLayout
 * then places the picture at the origin and the badge getDp(18) in from the top and left.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.CircleDrawable
import com.xulin.extension.setLayoutParams

class ItemPictureView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val picture by lazy {
        AppCompatImageView(context)
    }

    val index by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f).toFloat())
            setTextColor(0XFFFFFFFF.toInt())
            gravity = Gravity.CENTER
            background = CircleDrawable(0XFF296CD6.toInt())
        }
    }

    init {
        setBackgroundColor(0XFFFFFFFF.toInt())
        addView(picture)
        addView(index)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This must follow super.onMeasure, because only then are measuredWidth and measuredHeight
        // set for the picture to copy.
        picture.setLayoutParams(measuredWidth, measuredHeight)
        index.setLayoutParams(getDp(44), getDp(44))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        picture.layout(0, 0, picture.measuredWidth, picture.measuredHeight)
        index.layout(
            getDp(18),
            getDp(18),
            getDp(18) + index.measuredWidth,
            getDp(18) + index.measuredHeight
        )
    }

}
