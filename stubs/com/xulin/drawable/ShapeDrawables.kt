/*
 * Replacement for xulin's drawable.RoundRectDrawable and drawable.CircleDrawable, written from
 * their callers: a solid colour filling the bounds as a rounded rectangle or as a circle. Used as
 * view backgrounds, StateListDrawable states and, with setBounds, compound drawables.
 */
package com.xulin.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/** Base of the solid-colour shapes: one anti-aliased fill paint. */
abstract class SolidShapeDrawable(color: Int) : Drawable() {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.color = color
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}

/**
 * A rounded rectangle. radii are the 8 corner radii in Path.addRoundRect order (top-left x/y,
 * top-right x/y, bottom-right x/y, bottom-left x/y); with no radius given, the ends are fully
 * rounded (radius = half the shorter side).
 */
class RoundRectDrawable(color: Int, radii: FloatArray) : SolidShapeDrawable(color) {
    /** null: fully rounded ends. */
    private val radii: FloatArray? = if (radii.isEmpty()) null else radii.copyOf(8)

    constructor(color: Int) : this(color, FloatArray(0))

    constructor(color: Int, radius: Float) : this(color, FloatArray(8) { radius })

    constructor(
        color: Int, r1: Float, r2: Float, r3: Float, r4: Float, r5: Float, r6: Float, r7: Float, r8: Float
    ) : this(color, floatArrayOf(r1, r2, r3, r4, r5, r6, r7, r8))

    private val path = Path()
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        path.reset()
        path.addRoundRect(rect, radii ?: FloatArray(8) { minOf(rect.width(), rect.height()) / 2f }, Path.Direction.CW)
        canvas.drawPath(path, paint)
    }
}

/** A circle of the bounds' shorter side, centred in the bounds. */
class CircleDrawable(color: Int) : SolidShapeDrawable(color) {
    override fun draw(canvas: Canvas) {
        val b = bounds
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), minOf(b.width(), b.height()) / 2f, paint)
    }
}
