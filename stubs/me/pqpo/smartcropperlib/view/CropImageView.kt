/*
 * Replacement for me.pqpo.smartcropperlib.view.CropImageView (SmartCropper, a native library),
 * written from its callers in plain Android graphics: an ImageView showing the picture fitted in,
 * with four corner points (top left, top right, bottom right, bottom left) drawn as a closed
 * outline. A point is dragged with a finger and stays within the picture. Points are in the
 * picture's pixels; with no picture they are taken in the view's own.
 */
package me.pqpo.smartcropperlib.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import kotlin.math.hypot
import kotlin.math.roundToInt

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {

    private var points: Array<Point>? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    /** The four corners, in picture pixels; the picture's own corners until others are set. */
    val cropPoints: Array<Point>
        get() = points?.map { Point(it) }?.toTypedArray() ?: run {
            val w = drawable?.intrinsicWidth?.takeIf { it > 0 } ?: width
            val h = drawable?.intrinsicHeight?.takeIf { it > 0 } ?: height
            arrayOf(Point(0, 0), Point(w, 0), Point(w, h), Point(0, h))
        }

    fun setCropPoints(cropPoints: Array<Point>?) {
        points = cropPoints?.map { Point(it) }?.toTypedArray()
        invalidate()
    }

    /** Picture pixels to view pixels. */
    private fun toViewMatrix() = Matrix(imageMatrix).apply { postTranslate(paddingLeft.toFloat(), paddingTop.toFloat()) }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val corners = cropPoints
        if (corners.size < 4) return
        val xy = FloatArray(8) { if (it % 2 == 0) corners[it / 2].x.toFloat() else corners[it / 2].y.toFloat() }
        toViewMatrix().mapPoints(xy)
        val outline = Path().apply {
            moveTo(xy[0], xy[1])
            for (i in 1 until 4) lineTo(xy[2 * i], xy[2 * i + 1])
            close()
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2 * density
        paint.color = 0xff296cd6.toInt()
        canvas.drawPath(outline, paint)
        paint.style = Paint.Style.FILL
        for (i in 0 until 4) {
            paint.color = 0xffffffff.toInt()
            canvas.drawCircle(xy[2 * i], xy[2 * i + 1], 10 * density, paint)
            paint.color = 0xff296cd6.toInt()
            canvas.drawCircle(xy[2 * i], xy[2 * i + 1], 6 * density, paint)
        }
    }

    /** The corner being dragged, or -1. */
    private var dragging = -1

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val corners = cropPoints
                val xy = FloatArray(8) { if (it % 2 == 0) corners[it / 2].x.toFloat() else corners[it / 2].y.toFloat() }
                toViewMatrix().mapPoints(xy)
                dragging = (0 until 4)
                    .minByOrNull { hypot(xy[2 * it] - event.x, xy[2 * it + 1] - event.y) }
                    ?.takeIf { hypot(xy[2 * it] - event.x, xy[2 * it + 1] - event.y) < 30 * density } ?: -1
                if (dragging < 0) return false
                points = corners
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> if (dragging >= 0) {
                val toPicture = Matrix()
                toViewMatrix().invert(toPicture)
                val p = floatArrayOf(event.x, event.y)
                toPicture.mapPoints(p)
                val w = drawable?.intrinsicWidth?.takeIf { it > 0 }
                val h = drawable?.intrinsicHeight?.takeIf { it > 0 }
                val x = p[0].roundToInt().let { if (w != null) it.coerceIn(0, w) else it }
                val y = p[1].roundToInt().let { if (h != null) it.coerceIn(0, h) else it }
                points?.get(dragging)?.set(x, y)
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = -1
        }
        return true
    }
}
