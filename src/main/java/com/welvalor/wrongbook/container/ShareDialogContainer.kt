/*
 * Lays out a share picker panel with a fixed height of 428.dp: a centred title, two share icons in
 * one row, and a full-width cancel button along the bottom with a divider just above it. The title
 * and icons are placed down from the top, and the cancel/divider pair up from the bottom. The
 * white background with rounded corners is drawn as a path before the children, so they paint over
 * it.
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
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ShareDialogContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val title: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            text = "请选择"
        }
    }

    val wx: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_share_wechat)
        }
    }

    val more: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_core_share_more)
        }
    }

    private val line: View by lazy {
        View(context).apply {
            setBackgroundColor(0xFFEBEBEB.toInt())
        }
    }

    val cancel: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.dp)
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            text = "取消"
        }
    }

    init {
        addView(title)
        addView(wx)
        addView(more)
        addView(line)
        addView(cancel)
    }

    /**
     * Anti-aliasing keeps the curved corners of the background path smooth.
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.WHITE
        }
    }

    /**
     * This starts from the measured size on first use and is updated in onSizeChanged whenever
     * the view's size changes.
     */
    private val rect: RectF by lazy {
        val rectF = RectF()
        rectF.top = 0f
        rectF.bottom = measuredHeight.toFloat()
        rectF.left = 0f
        rectF.right = measuredWidth.toFloat()

        rectF
    }

    private val radius: Float = 30f.dp

    // Only the top-left and top-right corners are rounded
    private val radii: FloatArray = floatArrayOf(
        radius, radius,
        radius, radius,
        0f, 0f,
        0f, 0f
    )

    /**
     * It is lazy because rect needs a measured size, which only exists after a measure pass.
     */
    private val path: Path by lazy {
        Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width follows the spec through getDefaultSize, but height is always 428.dp whatever
        // heightMeasureSpec says.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            428.dp
        )

        // These are set before measureChildren so the divider and cancel row are measured
        // full-width at these heights.
        line.setLayoutParams(measuredWidth, 4.dp)
        cancel.setLayoutParams(measuredWidth, 100.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val top = 40.dp
        val bottom = top + title.measuredHeight
        val left = (measuredWidth - title.measuredWidth) / 2
        val right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // wx is pinned 80.dp from the left and more is centred horizontally. Both share this row,
        // whose bottom comes from wx's height.
        val top1 = bottom + 52.dp
        val bottom1 = top1 + wx.measuredHeight
        wx.layout(
            80.dp,
            top1,
            80.dp + wx.measuredWidth,
            bottom1
        )

        more.layout(
            (measuredWidth - more.measuredWidth) / 2,
            top1,
            (measuredWidth - more.measuredWidth) / 2 + more.measuredWidth,
            bottom1
        )

        // The cancel button is anchored to the bottom edge, and the divider goes directly above
        // it, starting 12.dp from the left.
        cancel.layout(
            0,
            measuredHeight - cancel.measuredHeight,
            0 + cancel.measuredWidth,
            measuredHeight
        )

        line.layout(
            12.dp,
            measuredHeight - cancel.measuredHeight - line.measuredHeight,
            12.dp + line.measuredWidth,
            measuredHeight - cancel.measuredHeight
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rect.set(0f, 0f, w.toFloat(), h.toFloat())
        path.reset()
        path.addRoundRect(rect, radii, Path.Direction.CW)
    }

    // Draws the white background with rounded top corners behind the children
    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }
}
