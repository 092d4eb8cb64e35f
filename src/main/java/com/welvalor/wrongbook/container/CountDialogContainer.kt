/*
 * Lays out a date-picker sheet with a cancel label at top left, a confirm label at top right, a
 * `DateTimePicker` below them, and a hint text with two thin divider lines over the picker's left
 * half. The children are created lazily but all are forced into existence by `init`. `onMeasure`
 * sizes the picker and lines to the container width before measuring children. `onLayout` places
 * every child from those measured sizes. `dispatchDraw` paints a white shape with rounded top
 * corners behind all children.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.loper7.date_time_picker.DateTimePicker
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class CountDialogContainer constructor(context: Context, attributeSet: AttributeSet? = null) :
    ViewGroup(context, attributeSet) {
    /**
     * `cancel` and `sure` share the same text size, colour and padding; only their text and their
     * place in `onLayout` differ.
     */
    val cancel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(0xFF296CD6.toInt())
            val dp = getDp(10)
            setPadding(dp, dp, dp, dp)
            text = "取消"
        }
    }

    val sure by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(0xFF296CD6.toInt())
            val dp = getDp(10)
            setPadding(dp, dp, dp, dp)
            text = "确定"
        }
    }

    val hint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(42f))
            setTextColor(0xFF296CD6.toInt())
        }
    }

    val line by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF0F0F0.toInt())
        }
    }

    val line2 by lazy {
        View(context).apply {
            setBackgroundColor(0xFFF0F0F0.toInt())
        }
    }

    /**
     * Only `picker` gets a layout resource. Its height, which `onMeasure` leaves as wrap content,
     * decides most of the container's height.
     */
    val picker by lazy {
        DateTimePicker(context).apply {
            setLayout(R.layout.dt_layout_date_picker)
        }
    }

    /**
     * Adding the views here triggers every lazy initializer at construction, so later reads in
     * measure and layout always see attached children.
     */
    init {
        addView(cancel)
        addView(sure)
        addView(hint)
        addView(line)
        addView(line2)
        addView(picker)
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.WHITE
        }
    }
    /**
     * `rect` is refreshed in `onSizeChanged`, so it follows the current size.
     */
    private val rect by lazy {
        RectF().apply {
            top = 0f
            bottom = measuredHeight.toFloat()
            left = 0f
            right = measuredWidth.toFloat()
        }
    }
    private val radius = getDp(30f)

    // Only the top corners are rounded
    private val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
    /**
     * `path` is built from `rect` and `radii` and rebuilt in `onSizeChanged`.
     */
    private val path by lazy {
        Path().apply {
            addRoundRect(rect, radii, Path.Direction.CW)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        // Layout params are set before `measureChildren` because that call measures each child
        // against its own layout params.
        picker.setLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        line.setLayoutParams(width, getDp(4))
        line2.setLayoutParams(width, getDp(4))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // Height = picker + cancel + getDp(40). This matches `onLayout`: cancel starts at
        // getDp(30) and the picker starts getDp(10) below cancel, so the picker's bottom edge
        // lands exactly on the container's bottom.
        setMeasuredDimension(
            width,
            picker.measuredHeight + cancel.measuredHeight + getDp(20 + 20)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cancelTop = getDp(30)
        val cancelBottom = cancelTop + cancel.measuredHeight
        cancel.layout(getDp(30), cancelTop, getDp(30) + cancel.measuredWidth, cancelBottom)
        // Centres `sure` vertically on `cancel`, even when the two labels measure differently.
        val sureTop = cancel.top + (cancel.measuredHeight - sure.measuredHeight) / 2
        val sureBottom = sureTop + sure.measuredHeight
        val sureRight = measuredWidth - getDp(30)
        val sureLeft = sureRight - sure.measuredWidth
        sure.layout(sureLeft, sureTop, sureRight, sureBottom)
        val pickerTop = cancel.bottom + getDp(10)
        val pickerBottom = pickerTop + picker.measuredHeight
        val pickerRight = 0 + picker.measuredWidth
        picker.layout(0, pickerTop, pickerRight, pickerBottom)

        val hintTop = picker.top + (picker.measuredHeight - hint.measuredHeight) / 2
        val hintBottom = hintTop + hint.measuredHeight
        // Example with width 1080, hint width 200 and getDp(30) = 90: (540 − 200) / 2 − 90 = 80. A
        // wide hint can make this value negative.
        val hintLeft = (measuredWidth / 2 - hint.measuredWidth) / 2 - getDp(30)
        val hintRight = hintLeft + hint.measuredWidth
        hint.layout(hintLeft, hintTop, hintRight, hintBottom)
        // The dividers sit getDp(20) above and below the hint, so both stay tied to the hint's
        // vertical centring on the picker.
        val lineTop = hint.top - getDp(20)
        val lineBottom = lineTop + line.measuredHeight
        val lineRight = 0 + line.measuredWidth
        line.layout(0, lineTop, lineRight, lineBottom)
        val line2Top = hint.bottom + getDp(20)
        val line2Bottom = line2Top + line2.measuredHeight
        // `line2` reuses `lineRight`, which is valid because `onMeasure` gives both lines the same
        // width.
        line2.layout(0, line2Top, lineRight, line2Bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }

    /**
     * The background path is drawn before `super.dispatchDraw`, so every child paints on top of
     * it. A null canvas skips only the background.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }

}
