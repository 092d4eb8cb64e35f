/*
 * Lays out a white rounded dialog with an optional bold title at the top, a centred body text, and
 * two outlined buttons in a row near the bottom. init adds all four children, which forces the
 * lazy views into existence. onMeasure fixes the body and button sizes, while the title keeps the
 * layout params it was added with. onLayout places the title and buttons first, then positions the
 * body from their final edges. It uses one of two formulas, depending on whether the title is
 * visible.
 */
package com.welvalor.wrongbook.container

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

@SuppressLint("ViewConstructor")
class HintDialog15Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(34f))
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
        }
    }
    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
        }
    }
    /**
     * Outlined style: a white background paint, with the text and border paint in the same blue.
     * sure below inverts this with a blue fill and white text.
     */
    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(34f))
            setTextColor(0xFF0360FD.toInt())
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xFF0360FD.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            border = getDp(1f)
            radii = getDp(10f)
            gravity = Gravity.CENTER
        }
    }
    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(34f))
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF0360FD.toInt()
            backgroundBorderPaint.color = 0xFF0360FD.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            border = getDp(1f)
            radii = getDp(10f)
            gravity = Gravity.CENTER
        }
    }

    init {
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, getDp(18f))
        addView(title)
        addView(text)
        addView(cancel)
        addView(sure)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // No size is set for title, so it is measured with the default params it got from addView,
        // which for a plain ViewGroup wrap its content.
        setLayoutParams(text, getDp(438), ViewGroup.LayoutParams.WRAP_CONTENT)
        setLayoutParams(cancel, getDp(174), getDp(70))
        setLayoutParams(sure, getDp(174), getDp(70))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val titleTop = getDp(36)
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            titleTop,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            titleTop + title.measuredHeight
        )
        // The buttons share a row ending getDp(34) above the bottom, inset getDp(42) from each
        // side.
        val cancelTop = measuredHeight - getDp(34) - cancel.measuredHeight
        val cancelLeft = getDp(42)
        cancel.layout(
            cancelLeft,
            cancelTop,
            cancelLeft + cancel.measuredWidth,
            measuredHeight - getDp(34)
        )
        val sureRight = measuredWidth - getDp(42)
        sure.layout(
            sureRight - sure.measuredWidth,
            cancelTop,
            sureRight,
            measuredHeight - getDp(34)
        )
        // This branch reads title.bottom and cancel.top, so title and cancel must already be laid
        // out above. Only VISIBLE counts: an INVISIBLE or GONE title takes the else branch. With
        // title.bottom 100, cancel.top 300, text 80 tall and getDp(10) at 10, the body top is 100
        // + (300-100-80)/2 - 10 = 150, so the text sits centred in the gap and then raised.
        if (title.visibility == View.VISIBLE) {
            val textTop =
                title.bottom + (cancel.top - title.bottom - text.measuredHeight) / 2 - getDp(10)
            text.layout(
                (measuredWidth - text.measuredWidth) / 2,
                textTop,
                (measuredWidth - text.measuredWidth) / 2 + text.measuredWidth,
                textTop + text.measuredHeight
            )
        } else {
            // Without a visible title, the body is centred between the container top and the
            // buttons. For example, with cancel.top 300 and text 80 tall, the top is (300-80)/2 =
            // 110.
            val textTop =
                (cancel.top - text.measuredHeight) / 2
            text.layout(
                (measuredWidth - text.measuredWidth) / 2,
                textTop,
                (measuredWidth - text.measuredWidth) / 2 + text.measuredWidth,
                textTop + text.measuredHeight
            )
        }
    }


}
