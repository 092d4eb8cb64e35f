/*
 * Builds a camera overlay for photographing a spread book. A dashed horizontal line across the
 * middle marks the binding. Badge images A and B are centred in the upper and lower halves. A
 * rotated hint strip runs along the right edge. onMeasure sizes the children from the parent's own
 * measured height, onLayout places them, and dispatchDraw paints the line beneath them.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class BookLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * Rotated 90 degrees about its centre, so the width it is given becomes the strip's on-screen
     * height.
     */
    val hint: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(21f))
            setTextColor(Color.WHITE)
            setBackgroundColor(0x4d000000)
            setPadding(getDp(12), 0, getDp(12), 0)
            gravity = Gravity.CENTER
            text = "请横置手机，书籍的左右两页对应AB区域，装订线尽量与蓝色虚线重合"
            rotation = 90f
        }
    }
    val bookA: MyImageView by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_camera_book_a)
        }
    }
    val bookB: MyImageView by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_camera_book_b)
        }
    }
    /**
     * Dashes are 10 on and 10 off in getDp units, stroked 2 wide.
     */
    private val dottedLinePaint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.STROKE
            strokeWidth = getDp(2f)
            pathEffect = DashPathEffect(floatArrayOf(getDp(10f), getDp(10f)), 0f)
            color = 0xff0042ff.toInt()
        }
    }

    init {
        addView(hint)
        addView(bookA)
        addView(bookB)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // super.onMeasure must run first, because measuredHeight is needed here as the hint's
        // width. measureChildren then has to follow these layout-param changes.
        hint.setLayoutParams(measuredHeight, getDp(52))
        bookA.setLayoutParams(getDp(260), LayoutParams.WRAP_CONTENT)
        bookB.setLayoutParams(getDp(260), LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // The hint is laid out unrotated and rotated about its centre, so its centre x is set to
        // measuredWidth minus half its height to pin the rotated strip to the right edge. For
        // example, with a width of 1080, a height of 1920 and a hint of 1920×156, the box spans
        // left 42 to right 1962, the centre x is 1002, and the rotated strip covers x 924 to 1080.
        var top = (measuredHeight - hint.measuredHeight) / 2          //计算子view的上边界
        var bottom = top + hint.measuredHeight //计算子view的下边界
        var left = measuredWidth - hint.measuredHeight / 2 - hint.measuredWidth / 2               //计算子view的左边界
        var right = left + hint.measuredWidth     //计算子view的右边界
        hint.layout(left, top, right, bottom)          //告诉子view它的左，上，右，下四个边界

        // Centres bookA vertically in the upper half. With a height of 1920 and bookA 400 tall,
        // top is (960-400)/2 = 280.
        top = (measuredHeight / 2 - bookA.measuredHeight) / 2
        bottom = top + bookA.measuredHeight
        left = (measuredWidth - bookA.measuredWidth) / 2
        right = left + bookA.measuredWidth
        bookA.layout(left, top, right, bottom)

        // Mirrors bookA in the lower half. With the same numbers, top is 960 + 280 = 1240.
        top = measuredHeight / 2 + (measuredHeight / 2 - bookB.measuredHeight) / 2
        bottom = top + bookB.measuredHeight
        left = (measuredWidth - bookB.measuredWidth) / 2
        right = left + bookB.measuredWidth
        bookB.layout(left, top, right, bottom)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The line is drawn before super.dispatchDraw, so the children paint over it.
        canvas?.drawLine(0f, measuredHeight / 2f, measuredWidth.toFloat(), measuredHeight / 2f, dottedLinePaint)
        super.dispatchDraw(canvas)
    }
}
