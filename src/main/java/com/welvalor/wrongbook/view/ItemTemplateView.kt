/*
 * A fixed-size card that places a radio-style selector at the left, a picture at the top right, a
 * text label under the picture and a second image under the label. The label and the second image
 * are centered on the picture's horizontal axis. The children are created lazily and added once in
 * init. onMeasure sets their sizes, and onLayout places them from those measured sizes, so it
 * relies on a measure pass having run first.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemTemplateView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val selector by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.selector_radio_button_blue)
            val padding = 10.getDp()
            setPadding(padding, padding, padding, padding)
        }
    }
    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.getDp())
            setTextColor(0xFF296CD6.toInt())
        }
    }
    val picture by lazy {
        MyImageView(context)
    }
    val sign by lazy {
        MyImageView(context)
    }

    init {
        addView(selector)
        addView(content)
        addView(picture)
        addView(sign)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Child sizes are set again on every measure pass so that measureChildren reads them. The
        // heights of picture and sign follow their content.
        selector.setLayoutParams(50.getDp(), 50.getDp())
        picture.setLayoutParams(136.getDp(), LayoutParams.WRAP_CONTENT)
        sign.setLayoutParams(104.getDp(), LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The parent's specs are ignored, and the card always reports 220 by 300 dp.
        setMeasuredDimension(220.getDp(), 300.getDp())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // This centers the selector vertically on the picture. For example, with a 136 dp tall
        // picture, top is 10 + (136 − 50) / 2 = 53 dp.
        val selectorTop = 10.getDp() + (picture.measuredHeight - selector.measuredHeight) / 2
        val selectorBottom = selectorTop + selector.measuredHeight
        val selectorRight = 0 + selector.measuredWidth
        selector.layout(0, selectorTop, selectorRight, selectorBottom)
        val topPictureTop = 10.getDp()
        val topPictureBottom = topPictureTop + picture.measuredHeight
        val topPictureRight = measuredWidth - 10.getDp()
        val topPictureLeft = topPictureRight - picture.measuredWidth
        picture.layout(topPictureLeft, topPictureTop, topPictureRight, topPictureBottom)
        val contentTop = topPictureBottom + 16.getDp()
        val contentBottom = contentTop + content.measuredHeight
        // If the text is wider than the picture, the offset goes negative and the label extends
        // left of the picture.
        val contentLeft = picture.left + (picture.measuredWidth - content.measuredWidth) / 2
        val contentRight = contentLeft + content.measuredWidth
        content.layout(contentLeft, contentTop, contentRight, contentBottom)
        val signTop = contentBottom + 4.getDp()
        val signBottom = signTop + sign.measuredHeight
        val signLeft = picture.left + (picture.measuredWidth - sign.measuredWidth) / 2
        val signRight = signLeft + sign.measuredWidth
        sign.layout(signLeft, signTop, signRight, signBottom)
    }
}
