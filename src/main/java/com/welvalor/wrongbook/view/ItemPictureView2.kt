/*
 * Shows a picture covering the whole view on a white background, with two text badges drawn over
 * it: index in the top-left corner and count in the top-right, each inset getDp(8). onMeasure
 * takes the view's size from the parent and hands that size to the picture. Both badges get a
 * fixed getDp(36) height, and their width is left to their text plus horizontal padding.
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
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ItemPictureView2(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val picture by lazy {
        AppCompatImageView(context)
    }

    val index by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            setTextColor(0XFFFFFFFF.toInt())
            setPadding(getDp(12), 0 ,getDp(12), 0)
            gravity = Gravity.CENTER
            background = RoundRectDrawable(0X99000000.toInt())
        }
    }

    val count by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f).toFloat())
            setTextColor(0XFF296CD6.toInt())
            setPadding(getDp(16), 0 ,getDp(16), 0)
            gravity = Gravity.CENTER
            background = RoundRectDrawable(0XFFE8F1FF.toInt())
        }
    }

    init {
        setBackgroundColor(0XFFFFFFFF.toInt())
        addView(picture)
        addView(index)
        addView(count)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        picture.setLayoutParams(measuredWidth, measuredHeight)
        // With a wrap-content width, each badge widens with its text and padding, so a longer
        // label makes a wider badge while the height stays fixed.
        index.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(36))
        count.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(36))

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        picture.layout(0, 0, picture.measuredWidth, picture.measuredHeight)
        // Index is anchored by its left edge and count by its right edge. In a 300-pixel-wide view
        // with an 8-pixel inset and a 60-pixel-wide count, count spans 232 to 292.
        index.layout(
            getDp(8),
            getDp(8),
            getDp(8) + index.measuredWidth,
            getDp(8) + index.measuredHeight
        )
        // The count badge sits in the top right corner
        count.layout(
            measuredWidth - getDp(8) - count.measuredWidth,
            getDp(8),
            measuredWidth - getDp(8),
            getDp(8) + count.measuredHeight
        )
    }

}
