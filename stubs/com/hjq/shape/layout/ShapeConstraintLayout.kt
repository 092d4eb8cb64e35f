/*
 * Replacement for ShapeView's layout.ShapeConstraintLayout (com.hjq.shape), written from its
 * callers: a ConstraintLayout whose background comes from the app:shape_* attributes, with the
 * shapeDrawableBuilder that GradeNormalView uses to flatten the top corners.
 */
package com.hjq.shape.layout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.hjq.shape.builder.ShapeDrawableBuilder
import com.hjq.shape.builder.initShape

class ShapeConstraintLayout : ConstraintLayout {
    val shapeDrawableBuilder: ShapeDrawableBuilder

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        shapeDrawableBuilder = initShape(attrs, defStyleAttr)
    }
}
