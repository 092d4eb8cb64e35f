/*
 * Builds a fixed-layout dialog card: an image title at the top, a centered two-line message, two
 * rounded buttons at the bottom, and a white rounded panel behind them. All five children are
 * created lazily and added once in init, so each is built on first access there. onMeasure takes
 * the container's size from the incoming specs, gives each child a fixed size, and measures them
 * all. onLayout then places each child from the container's measured width and height. The panel
 * starts 88dp down, so the title image can stick out above it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class TJDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * Lazy creation means the first addView in init builds the view, and every later read returns
     * that same instance.
     */
    val title: MyImageView by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_core_dialog_wxhp_title)
        }
    }
    val text: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 36F.dp)
            setTextColor(0xFF000000.toInt())
            gravity = Gravity.CENTER
            setText("您觉得我们的软件不错，\n请推荐给您的朋友")
        }
    }
    val cancel: BorderTextView by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F.dp)
            setTextColor(0xFF296CD6.toInt())
            backgroundPaint.color = 0xFFFFFFFF.toInt()
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.strokeWidth = 2F.dp
            border = 1F.dp
            radii = 44F.dp
            gravity = Gravity.CENTER
            setText("下次吧")
        }
    }
    val sure: BorderTextView by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F.dp)
            setTextColor(0xFFFFFFFF.toInt())
            backgroundPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.strokeWidth = 2F.dp
            border = 1F.dp
            radii = 44F.dp
            gravity = Gravity.CENTER
            setText("前去推荐")
        }
    }
    /**
     * Added first in init, so the default drawing order paints it beneath the other four children.
     */
    val background_2: View by lazy {
        View(context).apply {
            background = RoundRectDrawable(0xFFFFFFFF.toInt(), 20F.dp)
        }
    }

    init {
        // A clickable container consumes taps that land on empty parts of the card, so they do not
        // reach views behind it.
        isClickable = true
        addView(background_2)
        addView(title)
        addView(text)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The container's own size comes from here, before any children are measured, so
        // measuredWidth is ready for the panel's width below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        title.setLayoutParams(192.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.setLayoutParams(520.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        cancel.setLayoutParams(244.dp, 88.dp)
        sure.setLayoutParams(244.dp, 88.dp)
        // The panel is as wide as the container and always 512dp tall, whatever the other children
        // measure.
        background_2.setLayoutParams(measuredWidth, 512.dp)
        // Runs after the fixed sizes are set so each child is measured with them.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        var currentTop = 0
        run {
            title.apply {
                // Centers horizontally: with a container 600px wide and a title 192px wide, l =
                // (600 - 192) / 2 = 204.
                val l = (this@TJDialogContainer.measuredWidth - measuredWidth) / 2
                val t = currentTop
                val r = l + measuredWidth
                val b = currentTop + measuredHeight
                title.layout(l, t, r, b)
                currentTop = b
            }
        }
        // The message sits 80dp below the bottom of the title image.
        currentTop += 80.dp
        run {
            text.apply {
                val l = (this@TJDialogContainer.measuredWidth - measuredWidth) / 2
                val t = currentTop
                val r = l + measuredWidth
                val b = currentTop + measuredHeight
                this.layout(l, t, r, b)
                currentTop = b
            }
        }
        // Resets to a baseline 54dp above the container's bottom edge, so the message's bottom is
        // not used. Both buttons hang upward from this line, whatever the message's height.
        currentTop = measuredHeight - 54.dp
        run {
            cancel.apply {
                // The left button is inset 32dp, and the right button below mirrors it with the
                // same 32dp from the right edge.
                val l = 32.dp
                val t = currentTop - measuredHeight
                val r = l + measuredWidth
                val b = currentTop
                cancel.layout(l, t, r, b)
            }
        }
        run {
            sure.apply {
                val l = this@TJDialogContainer.measuredWidth - 32.dp - measuredWidth
                val t = currentTop - measuredHeight
                val r = this@TJDialogContainer.measuredWidth - 32.dp
                val b = currentTop
                sure.layout(l, t, r, b)
            }
        }
        // The panel is positioned on its own, 88dp from the top, independent of where the title
        // and message ended.
        currentTop = 88.dp
        run {
            background_2.apply {
                val l = 0
                val t = currentTop
                val r = l + measuredWidth
                val b = currentTop + measuredHeight
                background_2.layout(l, t, r, b)
            }
        }
    }
}
