/*
 * Shows a fixed-size blue callout with a pointer under its centre and a one-line text on top.
 * onMeasure ignores the parent's constraints and fixes the size. The background is then stretched
 * to that size, and the text is centred on the callout's body. hintAnimation makes the whole view
 * blink.
 */
package com.welvalor.wrongbook.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class CameraHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val backgroundView by lazy {
        BackgroundView(context)
    }
    private val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            text = "点击相机，录入错题"
        }
    }

    init {
        addView(backgroundView)
        addView(des)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The text is measured first against the parent's specs. The background's measurement must
        // wait until setMeasuredDimension has fixed this view's size.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(getDp(240), getDp(60))
        // setLayoutParams returns the view, so it can be measured here at the full width and
        // height.
        measureChild(backgroundView.setLayoutParams(measuredWidth, measuredHeight), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Centres the text on y = 25 in getDp units, the middle of the 52-tall body above the
        // pointer.
        var top = getDp(25) - des.measuredHeight / 2          //计算子view的上边界
        var bottom = top + des.measuredHeight //计算子view的下边界
        var left = (measuredWidth - des.measuredWidth) / 2               //计算子view的左边界
        var right = left + des.measuredWidth     //计算子view的右边界
        des.layout(left, top, right, bottom)
        top = 0
        bottom = top + backgroundView.measuredHeight
        left = 0
        right = left + backgroundView.measuredWidth
        backgroundView.layout(left, top, right, bottom)
    }

    fun hintAnimation() {
        // Seven keyframes over 3000 ms give six 500 ms steps, blinking three times and ending at
        // the starting value. Any alpha other than 0 takes the second branch, so it jumps to 1
        // first.
        val anim = if (alpha == 0f) {
            ObjectAnimator.ofFloat(this, "alpha", 0f, 1f, 0f, 1f, 0f, 1f, 0f)
        } else {
            ObjectAnimator.ofFloat(this, "alpha", 1f, 0f, 1f, 0f, 1f, 0f, 1f)
        }
        anim.duration = 3000
        anim.start()
    }

    class BackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
        private val paint by lazy {
            Paint().apply {
                isAntiAlias = true
                isDither = true
                color = 0xff296cd6.toInt()
            }
        }
        private val path by lazy {
            Path()
        }

        /**
         * Traces a body 52 tall, then a pointer 8 deep under the centre. The bottom edge runs 108,
         * 12, 12 and 108, totalling 240, so close returns to the origin. The tip lands at the x of
         * the width minus 120 and at y 60, the view's full height.
         */
        override fun onDraw(canvas: Canvas?) {
            path.reset()
            path.moveTo(0f, 0f)
            path.rLineTo(measuredWidth.toFloat(), 0f)
            path.rLineTo(0f, getDp(52f))
            path.rLineTo(getDp(-108f), 0f)
            path.rLineTo(getDp(-12f), getDp(8f))
            path.rLineTo(getDp(-12f), getDp(-8f))
            path.rLineTo(getDp(-108f), 0f)
            path.close()
            canvas?.drawPath(path, paint)
        }
    }
}
