/*
 * Replacement for xulin's drawable.CirclePictureDrawable and drawable.RoundRectPictureDrawable,
 * written from their callers: a bitmap scaled to cover the bounds (centre crop) and clipped to a
 * circle or to a rounded rectangle. Their natural size is the bitmap's; callers use them as Glide
 * placeholders and as ImageView images.
 */
package com.xulin.drawable

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/** Base of the picture shapes: paints the bitmap through a shader that centre-crops it. */
abstract class PictureShapeDrawable(private val bitmap: Bitmap) : Drawable() {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        if (bitmap.width == 0 || bitmap.height == 0) return
        val scale = maxOf(bounds.width().toFloat() / bitmap.width, bounds.height().toFloat() / bitmap.height)
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.postTranslate(
            bounds.left + (bounds.width() - bitmap.width * scale) / 2f,
            bounds.top + (bounds.height() - bitmap.height * scale) / 2f
        )
        paint.shader.setLocalMatrix(matrix)
    }

    override fun getIntrinsicWidth(): Int = bitmap.width

    override fun getIntrinsicHeight(): Int = bitmap.height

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

/** The bitmap in a circle of the bounds' shorter side. */
class CirclePictureDrawable(bitmap: Bitmap) : PictureShapeDrawable(bitmap) {
    override fun draw(canvas: Canvas) {
        val b = bounds
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), minOf(b.width(), b.height()) / 2f, paint)
    }
}

/** The bitmap in a rectangle with radius-rounded corners. */
class RoundRectPictureDrawable(bitmap: Bitmap, private val radius: Float) : PictureShapeDrawable(bitmap) {
    private val rect = RectF()

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
