/*
 * Shows a fixed-height banner with a close icon on the left, a bold message beside it and an image
 * button pinned to the right edge. The three children are exposed so callers can attach click
 * handlers. onMeasure forces the icon and button sizes and fixes the banner height. onLayout
 * centres every child vertically within that height.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemSJCTView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * The 10 dp padding enlarges the tap area around the icon within its 48 dp box.
     */
    val close by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_black3)
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(COMPLEX_UNIT_PX, 28F.dp)
            setTextColor(0xFF333333.toInt())
            paint.isFakeBoldText = true
            text = "本试卷还没有收集错题"
        }
    }

    /**
     * Forced to 68 dp tall in onMeasure; its width wraps the image plus padding.
     */
    val button by lazy {
        MyImageView4(context).apply {
            setImageResource(R.drawable.ic_camera_paper_preview_sjct)
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    init {
        // The solid background fills the whole banner, since there is no custom drawing.
        setBackgroundColor(0xFFE8EFFF.toInt())
        addView(close)
        addView(title)
        addView(button)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)

        // These sizes must be in place before measureChildren reads the layout params.
        button.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 68.dp)
        close.setLayoutParams(48.dp, 48.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Height is always 88 dp, whatever the height spec says.
        setMeasuredDimension(width, 88.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        var left: Int
        var top: Int
        var right: Int
        var bottom: Int

        // Example: (88 − 48) / 2 = 20 dp from the top.
        top = ((measuredHeight - close.measuredHeight) / 2)
        left = 30.dp
        bottom = top + close.measuredHeight
        right = left + close.measuredWidth
        close.layout(left, top, right, bottom)

        top = ((measuredHeight - title.measuredHeight) / 2)
        // The title starts 6 dp right of the close icon's right edge.
        left = right + 6.dp
        bottom = top + title.measuredHeight
        right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        top = ((measuredHeight - button.measuredHeight) / 2)
        bottom = top + button.measuredHeight
        // The button is laid out from the right edge inward, so its left depends on its measured
        // width.
        right = measuredWidth - 10.dp
        left = right - button.measuredWidth
        button.layout(left, top, right, bottom)
    }
}
