/*
 * Lays out a white rounded two-button prompt whose message can contain tappable links. The text
 * view's link movement method lets clickable spans inside it react to touches. Cancel is an
 * outlined button with blue text on white, and confirm is a filled blue button; both get a 2dp
 * blue border stroke and a 36dp corner radius. Measurement fixes the message width at 524dp and
 * both buttons at 244x72dp, and onLayout positions everything from the card's measured size.
 * Button labels are not set here and must be supplied by the caller.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class HintDialog10Container @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    val text by lazy {
        AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFF296CD6.toInt())
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            // The stroke width set on the border paint just above is separate from the value
            // passed here.
            setBorder(1f.dp)
            setRadii(36f.dp)
            gravity = Gravity.CENTER
        }
    }

    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            setBorder(1f.dp)
            setRadii(36f.dp)
            gravity = Gravity.CENTER
        }
    }

    init {
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, 20f.dp)
        addView(text)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the height wraps, so longer messages grow taller. An exact width always wins, so in
        // a card narrower than 524dp the message extends past the card's edges.
        text.setLayoutParams(524.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        cancel.setLayoutParams(244.dp, 72.dp)
        sure.setLayoutParams(244.dp, 72.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        text.apply {
            // Centres the message vertically above a band of 40dp plus the 72dp button height. In
            // a 400dp card with a 100dp message, t = (400 - 40 - 72 - 100) / 2 = 94dp.
            val t = (this@HintDialog10Container.measuredHeight - 40.dp - cancel.measuredHeight - this.measuredHeight) / 2
            val b = t + this.measuredHeight
            val l = (this@HintDialog10Container.measuredWidth - this.measuredWidth) / 2
            val r = l + this.measuredWidth
            layout(l, t, r, b)
        }

        cancel.apply {
            val b = this@HintDialog10Container.measuredHeight - 60.dp
            val t = b - measuredHeight
            // Both buttons are inset 36dp from the sides. In a 600dp card, cancel spans 36dp to
            // 280dp and confirm spans 320dp to 564dp, leaving a 40dp gap.
            val l = 36.dp
            val r = 36.dp + cancel.measuredWidth
            layout(l, t, r, b)
        }

        sure.apply {
            // Shares the cancel button's vertical position
            val b = this@HintDialog10Container.measuredHeight - 60.dp
            val t = b - cancel.measuredHeight
            val r = this@HintDialog10Container.measuredWidth - 36.dp
            // Confirm is right-aligned from its own measured width, so the two buttons start to
            // overlap once the card is narrower than 560dp.
            val l = this@HintDialog10Container.measuredWidth - 36.dp - sure.measuredWidth
            layout(l, t, r, b)
        }
    }
}
