/*
 * A white bottom-sheet-style date dialog body: a centered title, an action text on the right of
 * the title row, and a date picker filling the width below. onMeasure sizes the picker to the full
 * width, measures all children, and sums the heights. onLayout places the children from those
 * measured sizes. dispatchDraw paints a white shape with rounded top corners behind the children.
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
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.widget.AppCompatTextView
import com.loper7.date_time_picker.DateTimePicker
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class DateDialogContainer(context: Context, attributeSet: AttributeSet? = null) :
    ViewGroup(context, attributeSet) {

    /**
     * Created on first access, which happens in init, so all three public children exist as soon
     * as the container is constructed.
     */
    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
        }
    }

    val button by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xFF296CD6.toInt())
        }
    }

    val picker by lazy {
        DateTimePicker(context).apply {
            setLayout(R.layout.dt_layout_date_picker)
        }
    }

    init {
        addView(title)
        addView(button)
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
     * Refreshed in onSizeChanged, so later size changes also resize the background.
     */
    private val rect by lazy {
        RectF().apply {
            top = 0f
            bottom = measuredHeight.toFloat()
            left = 0f
            right = measuredWidth.toFloat()
        }
    }

    /**
     * Reads radii, which is already set by construction time because the path is only built when
     * the size changes or dispatchDraw runs.
     */
    private val path by lazy {
        Path().apply {
            addRoundRect(rect, radii, Path.Direction.CW)
        }
    }

    private val radius = getDp(30f)

    /**
     * In addRoundRect order (top-left, top-right, bottom-right, bottom-left as x,y pairs), this
     * rounds only the top two corners.
     */
    private val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        picker.setLayoutParams(width, WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The 40dp is the 30dp gap above the title plus the 10dp gap between title and picker. For
        // example, a 50px title and a 600px picker give 40dp plus 650px.
        setMeasuredDimension(width, getDp(40) + title.measuredHeight + picker.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = getDp(30)
        var bottom = top + title.measuredHeight
        var left = (measuredWidth - title.measuredWidth) / 2
        var right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // Centers the button vertically on the title row, with its right edge 30dp in from the
        // container's right edge.
        top = title.top + (title.measuredHeight - button.measuredHeight) / 2
        bottom = top + button.measuredHeight
        right = measuredWidth - getDp(30)
        left = right - button.measuredWidth
        button.layout(left, top, right, bottom)

        top = title.bottom + getDp(10)
        bottom = top + picker.measuredHeight
        right = 0 + picker.measuredWidth
        picker.layout(0, top, right, bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The background is drawn before super, so the children paint on top of it.
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }
}
