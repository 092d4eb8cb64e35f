/*
 * Part of the replacement for ShapeView (com.hjq.shape), written from its callers: how every Shape
 * view reads its app:shape_* attributes, and the shape_textColor / shape_textSelectedColor pair
 * that the text views turn into a ColorStateList (the selected colour under state_selected).
 */
package com.hjq.shape.builder

import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.welvalor.wrongbook.R

/** Reads the view's shape attributes; the background is applied when the layout set any of them. */
internal fun View.initShape(attrs: AttributeSet?, defStyleAttr: Int): ShapeDrawableBuilder {
    val a = context.obtainStyledAttributes(attrs, R.styleable.ShapeDrawable, defStyleAttr, 0)
    try {
        val builder = ShapeDrawableBuilder(this, a)
        if (builder.hasBackground) builder.buildBackgroundDrawable()
        if (this is TextView) {
            val normal = if (a.hasValue(R.styleable.ShapeDrawable_shape_textColor))
                a.getColor(R.styleable.ShapeDrawable_shape_textColor, 0) else null
            val selected = if (a.hasValue(R.styleable.ShapeDrawable_shape_textSelectedColor))
                a.getColor(R.styleable.ShapeDrawable_shape_textSelectedColor, 0) else null
            if (selected != null) {
                setTextColor(
                    ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                        intArrayOf(selected, normal ?: textColors.defaultColor)
                    )
                )
            } else if (normal != null) {
                setTextColor(normal)
            }
        }
        return builder
    } finally {
        a.recycle()
    }
}
