/*
 * Draws a colored panel over the container's own background, with a hint image near the panel's
 * lower edge. onMeasure sizes the panel so that a 120dp band at the bottom stays uncovered.
 * onLayout centers the hint horizontally, 12dp above the panel's bottom.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ReadWechatDirectoryContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val background_2 by lazy {
        View(context).apply {
            setBackgroundColor(0x33000000)
        }
    }
    val hint by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_camera_import_file_dialog_window_hint)
        }
    }

    init {
        setBackgroundColor(0x33ff0000)
        addView(background_2)
        addView(hint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        hint.setLayoutParams(628.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        background_2.setLayoutParams(measuredWidth, measuredHeight - 120.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top: Int
        var bottom: Int
        var left: Int
        var right: Int

        background_2.apply {
            // Inside apply, these sizes are background_2's own: the container's width and its
            // height minus 120dp.
            layout(0, 0, measuredWidth, measuredHeight)
        }
        // For example, with a height of 1000px, 120dp = 360px and 12dp = 36px, the panel's bottom
        // is at 640 and the hint's bottom at 604.
        bottom = background_2.bottom - 12.dp
        top = bottom - hint.measuredHeight
        left = (measuredWidth - hint.measuredWidth) / 2
        right = left + hint.measuredWidth
        hint.layout(left, top, right, bottom)
    }
}
