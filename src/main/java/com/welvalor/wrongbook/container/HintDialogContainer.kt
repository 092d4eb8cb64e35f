/*
 * Draws a white rounded card with a bold centred message above two equal pill buttons, cancel at
 * bottom left and sure at bottom right. The three children are lazy but are all created in init by
 * addView. onMeasure fixes the button sizes and measures every child. onLayout then places each
 * child by hand from those measured sizes.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class HintDialogContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
        }
    }

    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(-14062378)
            backgroundPaint.color = -1
            backgroundBorderPaint.color = -14062378
            backgroundBorderPaint.strokeWidth = 2f.dp.toFloat()
            border = 1f.dp
            radii = 35f.dp
            gravity = Gravity.CENTER
        }
    }

    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(-1)
            backgroundPaint.color = -14062378
            backgroundBorderPaint.color = -14062378
            backgroundBorderPaint.strokeWidth = 2f.dp.toFloat()
            border = 1f.dp
            radii = 35f.dp
            gravity = Gravity.CENTER
        }
    }

    init {
        // A clickable card takes touches itself, so taps on its empty areas are consumed instead
        // of reaching views behind it.
        isClickable = true
        background = RoundRectDrawable(-1, 20f.dp)
        addView(text)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The sizes are set before measureChildren so that this pass measures both buttons at 244
        // by 70 dp.
        cancel.setLayoutParams(244.dp, 70.dp)
        sure.setLayoutParams(244.dp, 70.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The message is centred in the height left after a 40 dp gap and the button row; for a
        // 400 dp card, a 60 dp message and 70 dp buttons its top is (400 - 40 - 70 - 60) / 2 = 115
        // dp.
        var t1 = (measuredHeight - 40.dp - cancel.measuredHeight - text.measuredHeight) / 2
        var b1 = t1 + text.measuredHeight
        var l1 = (measuredWidth - text.measuredWidth) / 2
        var r1 = l1 + text.measuredWidth
        text.layout(l1, t1, r1, b1)
        // Both buttons share one row whose bottom is 48 dp above the card's bottom, inset 36 dp
        // from each side.
        b1 = measuredHeight - 48.dp
        t1 = b1 - cancel.measuredHeight
        r1 = 36.dp + cancel.measuredWidth
        cancel.layout(36.dp, t1, r1, b1)
        r1 = measuredWidth - 36.dp
        l1 = r1 - sure.measuredWidth
        sure.layout(l1, t1, r1, b1)
    }
}
