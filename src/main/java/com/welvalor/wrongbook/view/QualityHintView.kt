/*
 * Builds a fixed-size hint banner from three children: a background image, one line of text and a
 * close icon. The init block adds them in drawing order, so the text and icon paint over the
 * background. onMeasure sizes and measures the children, then takes the background's measured size
 * as its own. onLayout pins the icon to the bottom-right corner and centres the text in the space
 * to its left.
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

/**
 * Description：弹窗
 */
class QualityHintView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * 提示背景
     */
    @get:JvmName("getBackground_2")
    val backgroundImage by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.bg_core_camera_help_hint)
        }
    }

    /**
     * 提示文字
     */
    val content by lazy {
        AppCompatTextView(context).apply {
            // The unit is pixels, so the value from 24f.dp is used as is.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF000000.toInt())

            setText("当前为普通模式，切换到高清模式，试卷处理更清晰")
        }
    }

    /**
     * 关闭图标
     */
    val close by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_gray4)
            // The 10dp padding on every side leaves the icon drawn within the inner 28dp of its
            // 48dp box.
            val padding = 10.dp
            setPadding(padding, padding, padding, padding)
        }
    }

    init {
        addView(backgroundImage)
        addView(content)
        addView(close)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        backgroundImage.setLayoutParams(
            width = 644.dp,
            height = 64.dp
        )
        close.setLayoutParams(
            width = 48.dp,
            height = 48.dp
        )
        // content gets no size here, so it keeps the default params from addView and is measured
        // against the parent's specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        setMeasuredDimension(backgroundImage.measuredWidth, backgroundImage.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childLeft = 0
        var childTop = 0
        var childRight: Int
        var childBottom: Int
        childRight = childLeft + backgroundImage.measuredWidth
        childBottom = childTop + backgroundImage.measuredHeight
        backgroundImage.layout(childLeft, childTop, childRight, childBottom)

        // The close icon sits flush with the bottom and 4dp in from the right edge.
        childRight = measuredHeight
        childBottom = childRight
        childTop = childRight - close.measuredHeight
        childLeft = measuredWidth - 4.dp
        childRight = childLeft
        childLeft = childRight - close.measuredWidth
        close.layout(childLeft, childTop, childRight, childBottom)

        childTop = close.top + (close.measuredHeight - content.measuredHeight) / 2
        childBottom = childTop + content.measuredHeight
        // This centres the text between the left edge and a 4dp gap before the icon. With a 644dp
        // width and a 48dp icon, 588dp remain, so a 400dp text starts at 94dp.
        childLeft =
           (measuredWidth - 4.dp - close.measuredWidth - 4.dp - content.measuredWidth) / 2
        childRight = childLeft + content.measuredWidth
        content.layout(childLeft, childTop, childRight, childBottom)
    }
}
