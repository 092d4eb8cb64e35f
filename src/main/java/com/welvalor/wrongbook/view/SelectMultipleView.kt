/*
 * Stacks a title, a wrapping flex list of options and a centred confirm button over a white panel
 * with rounded bottom corners. onMeasure gives the list and button fixed widths, measures every
 * child, then works out its own height from theirs and sizes the background to match. onLayout
 * places the children top to bottom from those measurements. The background is added first, so it
 * draws beneath the other children.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class SelectMultipleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val background_2: BackgroundView by lazy { BackgroundView(context) }
    val title: AppCompatTextView by lazy {
        AppCompatTextView(context).also { view ->
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            view.setTextColor(0xff000000.toInt())
        }
    }
    val content: RecyclerView by lazy {
        RecyclerView(context).also { view ->
            view.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            // FlexboxLayoutManager wraps items onto new rows, so the list grows taller as options
            // are added instead of scrolling sideways.
            view.layoutManager = FlexboxLayoutManager(context)
            // The left padding of 48 lines the first item up with the title's left edge. With
            // clipToPadding off, items can still draw inside that padding when scrolled.
            view.clipToPadding = false
            view.setPadding(getDp(48), 0, 0, 0)
        }
    }
    val sure: BorderTextView12 by lazy {
        BorderTextView12(context).also { view ->
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22f))
            view.setTextColor(0xffffffff.toInt())
            view.backgroundPaint.color = 0xff296CD6.toInt()
            view.backgroundBorderPaint.color = 0xff296CD6.toInt()
            view.setRadii(getDp(40f))
            view.backgroundBorderPaint.strokeWidth = getDp(2f)
            view.setBorder(getDp(1f))
            view.gravity = Gravity.CENTER
            view.text = "确定"
        }
    }

    init {
        addView(background_2)
        addView(title)
        addView(content)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        content.setLayoutParams(getDp(720), LayoutParams.WRAP_CONTENT)
        sure.setLayoutParams(getDp(580), getDp(80))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height is 120 plus the list and button heights. For example, a 300 list and the 80
        // button give 500.
        val height = getDp(120) + content.measuredHeight + sure.measuredHeight
        // getDefaultSize uses the spec's size for EXACTLY and AT_MOST. It falls back to
        // suggestedMinimumWidth only for UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
        if (content.measuredHeight > height) {
            content.setLayoutParams(getDp(720), height)
        }
        // The background is measured last, once the final size is known, with layout params equal
        // to that size so it covers the whole view.
        background_2.setLayoutParams(measuredWidth, measuredHeight)
        measureChild(background_2, widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        title.layout(
            getDp(48), getDp(16),
            getDp(48) + title.measuredWidth, getDp(16) + title.measuredHeight
        )
        // This is a running offset: 16 above the title, then the title itself, then a gap of 8
        // before the list. The button follows 42 below the list.
        var bottom = getDp(16) + title.measuredHeight + getDp(8)
        content.layout(0, bottom, content.measuredWidth, bottom + content.measuredHeight)
        bottom = bottom + content.measuredHeight + getDp(42)
        // The button is centred horizontally. For example, with a 720 width and the 580 button,
        // its left edge is (720 - 580) / 2 = 70.
        sure.layout(
            (measuredWidth - sure.measuredWidth) / 2, bottom,
            (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth,
            bottom + sure.measuredHeight
        )
        background_2.layout(0, 0, background_2.measuredWidth, background_2.measuredHeight)
    }

    class BackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
        private val paint: Paint by lazy {
            Paint().also {
                it.isAntiAlias = true
                it.isDither = true
                it.color = 0xffffffff.toInt()
            }
        }
        private val path = Path()
        private val radius = getDp(20f)
        // Only the bottom corners are rounded.
        private val radii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
        /**
         * The path is reset on every draw so the shape is rebuilt at the current size instead of
         * piling up on earlier ones.
         */
        override fun onDraw(canvas: Canvas?) {
            path.reset()
            path.addRoundRect(
                0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(),
                radii,
                Path.Direction.CW
            )
            canvas?.drawPath(path, paint)
        }
    }
}
