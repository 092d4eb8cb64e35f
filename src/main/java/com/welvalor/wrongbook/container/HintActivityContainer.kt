/*
 * Lays out a white rounded confirmation card with a bold centred message above two buttons, grey
 * cancel on the left and blue confirm on the right. The card takes its own size from the incoming
 * specs. It then fixes both buttons at 152x52dp and lets the message wrap its text. onLayout
 * places every child relative to the card's measured size. Callers set the message text and attach
 * listeners through the public child views.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class HintActivityContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
        }
    }

    val cancel by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF999999.toInt()
            setRadii(26f.dp)
            gravity = Gravity.CENTER
            text = "取消"
        }
    }

    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(26f.dp)
            gravity = Gravity.CENTER
            text = "确定"
        }
    }

    init {
        // Being clickable makes the card consume taps that land between its children, so those
        // taps do not reach the views behind it.
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, 20f.dp)
        addView(text)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        cancel.setLayoutParams(152.dp, 52.dp)
        sure.setLayoutParams(152.dp, 52.dp)
        // The message keeps the wrap-content parameters that addView gives it by default, so it is
        // measured to fit its text within the card's bounds.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        text.apply {
            // Centres the message in the space above a band of 40dp plus the button height. For a
            // 300dp card, a 52dp button and a 40dp message, t = (300 - 40 - 52 - 40) / 2 = 84dp.
            val t = (this@HintActivityContainer.measuredHeight - 40.dp - cancel.measuredHeight - this.measuredHeight) / 2
            val b = t + this.measuredHeight
            val l = (this@HintActivityContainer.measuredWidth - this.measuredWidth) / 2
            val r = l + this.measuredWidth
            layout(l, t, r, b)
        }

        cancel.apply {
            // Both buttons' bottom edges sit 60dp above the card's bottom, with 60dp side insets.
            // The card must be wider than 424dp (two insets plus two 152dp buttons) for the
            // buttons not to overlap.
            val b = this@HintActivityContainer.measuredHeight - 60.dp
            val t = b - measuredHeight
            val l = 60.dp
            val r = 60.dp + cancel.measuredWidth
            layout(l, t, r, b)
        }

        sure.apply {
            // Shares the cancel button's vertical position
            val b = this@HintActivityContainer.measuredHeight - 60.dp
            val t = b - cancel.measuredHeight
            val r = this@HintActivityContainer.measuredWidth - 60.dp
            val l = this@HintActivityContainer.measuredWidth - 60.dp - sure.measuredWidth
            layout(l, t, r, b)
        }
    }
}
