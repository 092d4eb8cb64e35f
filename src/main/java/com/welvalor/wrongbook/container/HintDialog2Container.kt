/*
 * Builds a white rounded panel with an image at the top, a centered message, and two matching pill
 * buttons at the bottom. All four children come from lazy properties but are created at
 * construction, because init reads each one to add it. onMeasure gives each child a fixed or
 * wrap-content size and measures it. onLayout then pins the image to the top and the buttons to
 * the bottom, and puts the message in the gap between them.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.MyImageView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class HintDialog2Container constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val title by lazy { MyImageView(context).apply { setImageResource(R.drawable.ic_camera_dialog_hb_ld) } }
    val text by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f))
            setTextColor(0xff333333.toInt())
            setGravity(Gravity.CENTER)
        }
    }
    /**
     * cancel and sure share size, border and corner radius, and differ only by swapped fill and
     * text colors.
     */
    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xff296CD6.toInt())
            backgroundPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.color = 0xff296CD6.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(35f))
            setGravity(Gravity.CENTER)
        }
    }
    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296CD6.toInt()
            backgroundBorderPaint.color = 0xff296CD6.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(35f))
            setGravity(Gravity.CENTER)
        }
    }

    init {
        // A clickable view consumes the touches it receives, so taps on the panel are not passed
        // to the views behind it.
        isClickable = true
        setBackground(RoundRectDrawable(0xffffffff.toInt(), getDp(20f)))
        addView(title)
        addView(text)
        addView(cancel)
        addView(sure)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sizes this container from the parent's specs alone, so the children
        // never change the panel's own size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setLayoutParams(title, getDp(82), LayoutParams.WRAP_CONTENT)
        setLayoutParams(text, getDp(520), LayoutParams.WRAP_CONTENT)

        setLayoutParams(cancel, getDp(226), getDp(70))
        setLayoutParams(sure, getDp(226), getDp(70))
        // Runs after the sizes are assigned so each child is measured with the values set just
        // above.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // These locals hide the parameters and hold coordinates relative to this container.
        var t = getDp(52)
        var b = t + title.measuredHeight
        var l = (measuredWidth - title.measuredWidth) / 2
        var r = l + title.measuredWidth
        title.layout(l, t, r, b)

        // The button row is anchored 44dp above the panel's bottom edge, so it follows whatever
        // height the parent gives.
        b = measuredHeight - getDp(44)
        t = b - cancel.measuredHeight

        l = getDp(38)
        r = l + cancel.measuredWidth
        cancel.layout(l, t, r, b)

        r = measuredWidth - getDp(38)
        l = r - sure.measuredWidth
        sure.layout(l, t, r, b)

        // The buttons are laid out first because both branches read cancel.top. For example, in dp
        // with title.bottom 134, cancel.top 400 and a text height of 100, t = 134 + (400 - 134 -
        // 100) / 2 - 10 = 207, which is centered in the gap and then lifted 10dp.
        if (title.visibility == View.VISIBLE) {
            t = title.bottom + (cancel.top - title.bottom - text.measuredHeight) / 2 - getDp(10)
        } else {
            // Without the title, the text is centered between the panel's top and the buttons.
            t = (cancel.top - text.measuredHeight) / 2
        }
        b = t + text.measuredHeight
        l = (measuredWidth - text.measuredWidth) / 2
        r = l + text.measuredWidth
        text.layout(l, t, r, b)
    }
}
