/*
 * Builds the main screen root. A FrameLayout with a fixed id fills the top, a FooterView is pinned
 * to the bottom, and a CameraHintView floats 8dp above the footer. The hint starts fully
 * transparent until its alpha is raised.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.CameraHintView
import com.welvalor.wrongbook.view.FooterView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class MainActivityContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val content by lazy {
        FrameLayout(context).apply {
            id = R.id.content
        }
    }
    val footer by lazy { FooterView(context) }
    val hint by lazy { CameraHintView(context).apply { alpha = 0F } }

    init {
        addView(content)
        addView(footer)
        // The children draw in the order they are added, so the footer covers the content and the
        // hint covers both.
        addView(hint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The extra 18dp makes the content run under the footer. Example: 2000 total and a 150
        // footer give 1850 plus 18dp.
        content.setLayoutParams(
            measuredWidth,
            measuredHeight - footer.measuredHeight + 18.dp
        )
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        content.let { content.layout(0, 0, 0 + it.measuredWidth, 0 + it.measuredHeight) }
        footer.let {
            val t = measuredHeight - it.measuredHeight
            it.layout(0, t, 0 + it.measuredWidth, measuredHeight)
        }
        hint.let {
            // The hint is centred horizontally, and its bottom edge sits 8dp above the footer's
            // top.
            val b = (footer.top - 8.dp)
            val t = b - it.measuredHeight
            it.layout((measuredWidth - it.measuredWidth) / 2, t, (measuredWidth - it.measuredWidth) / 2 + it.measuredWidth, b)
        }
    }
}
