/*
 * Builds a three-row picker (camera, album, cancel) separated by a thin and a thick divider, drawn
 * over a white shape whose top corners are rounded. The height is fixed at 318dp, which is exactly
 * the sum of the row and divider heights (102 + 2 + 102 + 10 + 102). The width comes from the
 * parent's spec. onMeasure gives every child its size, and onLayout stacks the first three
 * children from the top and the last two from the bottom. dispatchDraw paints the white shape
 * before the rows.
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
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class AvatarDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val camera by lazy {
        AppCompatTextView(context).apply {
            // The size is passed as COMPLEX_UNIT_PX because the dp extension has already turned 32
            // into pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            text = "相机"
        }
    }

    private val line by lazy {
        View(context).apply {
            setBackgroundColor(0xffebebeb.toInt())
        }
    }

    val album by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            text = "从相册选择"
        }
    }

    private val line2 by lazy {
        View(context).apply {
            setBackgroundColor(0xffebebeb.toInt())
        }
    }

    val cancel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            text = "取消"
        }
    }

    init {
        addView(camera)
        addView(line)
        addView(album)
        addView(line2)
        addView(cancel)
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.WHITE
        }
    }
    /**
     * Refreshed in onSizeChanged, so it follows the current size rather than the zero size the
     * view has at construction.
     */
    private val rect by lazy {
        RectF().apply {
            top = 0f
            bottom = measuredHeight.toFloat()
            left = 0f
            right = measuredWidth.toFloat()
        }
    }
    private val radius = 30f.dp

    // Only the top corners are rounded
    private val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
    private val path by lazy {
        Path().apply {
            addRoundRect(rect, radii, Path.Direction.CW)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // heightMeasureSpec is ignored for the container's own height, and every child below gets
        // the full measured width.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 318.dp)
        camera.setLayoutParams(measuredWidth, 102.dp)
        line.setLayoutParams(measuredWidth, 2.dp)
        album.setLayoutParams(measuredWidth, 102.dp)
        line2.setLayoutParams(measuredWidth, 10.dp)
        cancel.setLayoutParams(measuredWidth, 102.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        camera.apply {
            val top = 0
            val bottom = top + measuredHeight
            // Camera is as wide as the container, so this centring always works out to a left edge
            // of 0.
            val left = (this@AvatarDialogContainer.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        line.apply {
            val top = camera.bottom
            val bottom = top + measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        album.apply {
            val top = line.bottom
            val bottom = top + measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        // Cancel is anchored to the bottom edge. With a 318dp total its top is 216dp, so line2
        // fills 206–216dp, directly under album's 104–206dp, and the two stacks meet with no gap.
        cancel.apply {
            val bottom = this@AvatarDialogContainer.measuredHeight
            val top = bottom - measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }

        // Laid out after cancel because its position is read from cancel.top.
        line2.apply {
            val bottom = cancel.top
            val top = bottom - measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Painted before super.dispatchDraw so the rows render on top of the white shape.
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }
}
