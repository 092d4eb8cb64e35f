/*
 * Builds a dialog body from three images: a close icon at the top-right, a large content image
 * below it, and a button image laid over the content's lower edge. onMeasure gives the children
 * fixed sizes and derives the container size from them, and onLayout then places each child using
 * those measured sizes.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class FirstDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * Lazy, but init adds all three views, so each one exists once the container is constructed.
     */
    val close by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_white_circle2)
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
        }
    }

    val content by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.bg_camera_dialog_vip)
            isClickable = true
        }
    }

    val button by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.bg_camera_dialog_vip_btn)
            isClickable = true
        }
    }

    init {
        addView(close)
        addView(content)
        addView(button)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setLayoutParams(close, 82.dp, 82.dp)
        setLayoutParams(content, 672.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        setLayoutParams(button, 210.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Width adds half the close icon so the icon can reach past the content's right edge. With
        // 82dp and 672dp, the container is 713dp wide.
        setMeasuredDimension(
            close.measuredWidth / 2 + content.measuredWidth,
            close.measuredHeight + content.measuredHeight + 60.dp
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var a = (0) + close.measuredHeight
        // In the 713dp example, the icon spans 631dp to 713dp, while the centered content ends at
        // 692.5dp, so the icon straddles the content's right edge.
        close.layout(measuredWidth - close.measuredWidth, 0, measuredWidth, a)

        // The content's top starts 60dp below the close icon.
        a += 60.dp + content.measuredHeight
        content.layout(
            (measuredWidth - content.measuredWidth) / 2,
            a - content.measuredHeight,
            (measuredWidth - content.measuredWidth) / 2 + content.measuredWidth,
            a
        )

        // The button sits on the lower edge inside the content image
        a = content.bottom - 18.dp
        button.layout(
            (measuredWidth - button.measuredWidth) / 2,
            a - button.measuredHeight,
            (measuredWidth - button.measuredWidth) / 2 + button.measuredWidth,
            a
        )
    }
}
