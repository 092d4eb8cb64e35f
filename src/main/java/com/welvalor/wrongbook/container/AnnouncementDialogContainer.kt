/*
 * Lays out a rounded white dialog body with a banner image on top, a heading centred over the
 * banner, scrollable text below it and a centred confirm button near the bottom. Measuring follows
 * a fixed order: the picture and the button get fixed sizes, every child is measured, and then the
 * text is measured again with the space left over. onLayout places each child from those measured
 * sizes.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class AnnouncementDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    val picture by lazy {
        AppCompatImageView(context).apply {
            setBackgroundResource(R.drawable.ic_main_announcement_hint_top)
        }
    }

    val hint1 by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 42F.getDp())
            setTextColor(Color.WHITE)
            paint.isFakeBoldText = true
            text = "系统公告"
        }
    }

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.getDp())
            setTextColor(0xFF666666.toInt())
            gravity = Gravity.START
            // Lets text longer than the fixed height set in onMeasure scroll inside the view.
            movementMethod = ScrollingMovementMethod.getInstance()
        }
    }

    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 38F.getDp())
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44F.getDp())
            gravity = Gravity.CENTER
            text = "确定"
        }
    }

    init {
        // As a clickable view, the body consumes touches on itself instead of letting them fall
        // through to whatever lies behind the dialog.
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, 10F.getDp())
        addView(picture)
        addView(hint1)
        addView(content)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        picture.setLayoutParams(measuredWidth, 210.getDp())
        sure.setLayoutParams(366.getDp(), 88.getDp())
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The text is inset by 16.getDp() on each side and gets the height left after the banner,
        // the button and 30.getDp(). For example, an 800-pixel dialog with values of 210, 88 and
        // 30 leaves 472.
        measureChild(content.setLayoutParams(measuredWidth - 32.getDp(),
                measuredHeight - picture.measuredHeight - sure.measuredHeight - 30.getDp()
        ), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The heading is centred inside the banner's bounds. It is drawn above the picture because
        // it was added after it, even though it is laid out first.
        hint1.layout(
                (measuredWidth - hint1.measuredWidth) / 2,
                (picture.measuredHeight - hint1.measuredHeight) / 2,
                (measuredWidth - hint1.measuredWidth) / 2 + hint1.measuredWidth,
                (picture.measuredHeight - hint1.measuredHeight) / 2 + hint1.measuredHeight
        )
        picture.layout(
                0,
                0,
                0 + picture.measuredWidth,
                0 + picture.measuredHeight
        )
        content.layout(
                16.getDp(),
                0 + picture.measuredHeight,
                16.getDp() + content.measuredWidth,
                0 + picture.measuredHeight + content.measuredHeight
        )
        // The button sits 20.getDp() above the bottom edge. The 30.getDp() reserved in onMeasure
        // is larger, which leaves a gap between the text and the button.
        sure.layout(
                (measuredWidth - sure.measuredWidth) / 2,
                measuredHeight - 20.getDp() - sure.measuredHeight,
                (measuredWidth - sure.measuredWidth) / 2 + sure.measuredWidth,
                measuredHeight - 20.getDp()
        )
    }
}
