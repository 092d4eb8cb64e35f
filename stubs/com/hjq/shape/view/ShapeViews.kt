/*
 * Replacement for ShapeView's view.ShapeTextView, view.ShapeView, view.ShapeEditText and
 * view.ShapeImageView (com.hjq.shape), written from their callers: the platform/AppCompat views
 * whose background (and text colour) come from the app:shape_* attributes through
 * ShapeDrawableBuilder. The code uses only the ordinary TextView/EditText/ImageView/View API.
 */
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.shape.builder.ShapeDrawableBuilder
import com.hjq.shape.builder.initShape

class ShapeTextView : AppCompatTextView {
    val shapeDrawableBuilder: ShapeDrawableBuilder

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        shapeDrawableBuilder = initShape(attrs, defStyleAttr)
    }
}

class ShapeEditText : AppCompatEditText {
    val shapeDrawableBuilder: ShapeDrawableBuilder

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.editTextStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        shapeDrawableBuilder = initShape(attrs, defStyleAttr)
    }
}

class ShapeImageView : AppCompatImageView {
    val shapeDrawableBuilder: ShapeDrawableBuilder

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        shapeDrawableBuilder = initShape(attrs, defStyleAttr)
    }
}

class ShapeView : View {
    val shapeDrawableBuilder: ShapeDrawableBuilder

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        shapeDrawableBuilder = initShape(attrs, defStyleAttr)
    }
}
