/*
 * Replacement for ShapeView's builder.ShapeDrawableBuilder (com.hjq.shape), written from its
 * callers and the layouts' app:shape_* attributes (stubs/res/values/attrs.xml, declare-styleable
 * ShapeDrawable). It turns the attributes into a GradientDrawable background: solid colour, corner
 * radii, stroke, optional shadow, and the *Selected colours under android:state_selected, so they
 * show when the view's isSelected flips. GradeNormalView changes topLeftRadius/topRightRadius and
 * calls buildBackgroundDrawable(), expecting the new radii to show, so building also applies the
 * background to the view.
 */
package com.hjq.shape.builder

import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import com.welvalor.wrongbook.R

class ShapeDrawableBuilder(private val view: View, a: TypedArray) {
    var solidColor: Int = a.getColor(R.styleable.ShapeDrawable_shape_solidColor, 0)
    var solidSelectedColor: Int? = a.colorOrNull(R.styleable.ShapeDrawable_shape_solidSelectedColor)
    var strokeColor: Int = a.getColor(R.styleable.ShapeDrawable_shape_strokeColor, 0)
    var strokeSelectedColor: Int? = a.colorOrNull(R.styleable.ShapeDrawable_shape_strokeSelectedColor)
    var strokeSize: Int = a.getDimensionPixelSize(R.styleable.ShapeDrawable_shape_strokeSize, 0)
    var shadowColor: Int = a.getColor(R.styleable.ShapeDrawable_shape_shadowColor, 0x33000000)
    var shadowSize: Int = a.getDimensionPixelSize(R.styleable.ShapeDrawable_shape_shadowSize, 0)

    private val radius: Float = a.getDimension(R.styleable.ShapeDrawable_shape_radius, 0f)
    var topLeftRadius: Float = a.getDimension(R.styleable.ShapeDrawable_shape_radiusInTopLeft, radius)
    var topRightRadius: Float = a.getDimension(R.styleable.ShapeDrawable_shape_radiusInTopRight, radius)
    var bottomLeftRadius: Float = a.getDimension(R.styleable.ShapeDrawable_shape_radiusInBottomLeft, radius)
    var bottomRightRadius: Float = a.getDimension(R.styleable.ShapeDrawable_shape_radiusInBottomRight, radius)

    /** Whether the layout set any background attribute (text colours alone leave the background alone). */
    val hasBackground: Boolean = BACKGROUND_ATTRS.any { a.hasValue(it) }

    /** Builds the background from the current values, sets it on the view and returns it. */
    fun buildBackgroundDrawable(): Drawable {
        val normal = shape(solidColor, strokeColor)
        val selectedSolid = solidSelectedColor
        val selectedStroke = strokeSelectedColor
        var drawable: Drawable = if (selectedSolid == null && selectedStroke == null) {
            normal
        } else {
            StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    shape(selectedSolid ?: solidColor, selectedStroke ?: strokeColor)
                )
                addState(intArrayOf(), normal)
            }
        }
        if (shadowSize > 0) {
            // The shadow paints with a blur layer, which only software drawing supports.
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            drawable = LayerDrawable(arrayOf(ShadowDrawable(), drawable)).apply {
                setLayerInset(1, shadowSize, shadowSize, shadowSize, shadowSize)
            }
        }
        view.background = drawable
        return drawable
    }

    private fun radii() = floatArrayOf(
        topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
        bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius
    )

    private fun shape(solid: Int, stroke: Int) = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        cornerRadii = radii()
        setColor(solid)
        if (strokeSize > 0) setStroke(strokeSize, stroke)
    }

    /** The blurred shadow under the shape, shadowSize wide around it. */
    private inner class ShadowDrawable : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()
        private val rect = RectF()

        override fun draw(canvas: Canvas) {
            val inset = shadowSize.toFloat()
            rect.set(bounds)
            rect.inset(inset, inset)
            path.reset()
            path.addRoundRect(rect, radii(), Path.Direction.CW)
            paint.color = if (solidColor == 0) shadowColor else solidColor
            paint.setShadowLayer(inset, 0f, 0f, shadowColor)
            canvas.drawPath(path, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    companion object {
        private val BACKGROUND_ATTRS = intArrayOf(
            R.styleable.ShapeDrawable_shape_solidColor, R.styleable.ShapeDrawable_shape_solidSelectedColor,
            R.styleable.ShapeDrawable_shape_radius, R.styleable.ShapeDrawable_shape_radiusInTopLeft,
            R.styleable.ShapeDrawable_shape_radiusInTopRight, R.styleable.ShapeDrawable_shape_radiusInBottomLeft,
            R.styleable.ShapeDrawable_shape_radiusInBottomRight, R.styleable.ShapeDrawable_shape_strokeColor,
            R.styleable.ShapeDrawable_shape_strokeSelectedColor, R.styleable.ShapeDrawable_shape_strokeSize,
            R.styleable.ShapeDrawable_shape_shadowColor, R.styleable.ShapeDrawable_shape_shadowSize
        )

        private fun TypedArray.colorOrNull(index: Int): Int? = if (hasValue(index)) getColor(index, 0) else null
    }
}
