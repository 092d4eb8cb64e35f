/*
 * Builds a white rounded notice panel that stacks a bold title, an image, a row of two labelled
 * buttons and a small checkbox-style hint, one under another from the top. The children are lazy
 * properties, but init adds all of them, so they exist as soon as the panel is constructed.
 * onMeasure fixes the size of the image and buttons and leaves the title and hint at their natural
 * size. onLayout places each row a fixed gap below the previous row's bottom, so every position
 * depends on the rows above it.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.setPadding
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class HintDialog3Container constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(32f))
            setTextColor(0xff000000.toInt())
            paint.isFakeBoldText = true
            setGravity(Gravity.CENTER)
        }
    }
    val content by lazy {
        AppCompatImageView(context)
    }
    /**
     * Both buttons use the same size, border and 10dp radius, and differ only by swapped fill and
     * text colors.
     */
    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xff0360FD.toInt())
            paint.isFakeBoldText = true
            backgroundPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.color = 0xff0360FD.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(10f))
            setGravity(Gravity.CENTER)
            text = "知道了"
        }
    }
    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(30f))
            setTextColor(0xffffffff.toInt())
            paint.isFakeBoldText = true
            backgroundPaint.color = 0xff0360FD.toInt()
            backgroundBorderPaint.color = 0xff0360FD.toInt()
            backgroundBorderPaint.strokeWidth = getDp(2f)
            setBorder(getDp(1f))
            setRadii(getDp(10f))
            setGravity(Gravity.CENTER)
            text = "去错题本看看"
        }
    }
    val hint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(26f))
            setTextColor(0xff999999.toInt())
            setGravity(Gravity.CENTER_VERTICAL)
            // This padding applies to all four sides, which widens the hint's touch area around
            // the icon and label.
            setPadding(getDp(10))
            // If the drawable cannot be loaded, the hint shows only its label and its compound
            // padding is left unchanged.
            ResourcesCompat.getDrawable(resources, R.drawable.selector_core_circle_sure, null)?.let {
                compoundDrawablePadding = getDp(12)
                // setCompoundDrawables uses these bounds as given, so the icon is 26dp wide and
                // spans from 1dp to 26dp vertically, regardless of its intrinsic size.
                it.setBounds(0, getDp(1), getDp(26), getDp(26))
                setCompoundDrawables(it, null, null, null)
            }
            text = "不再提示"
        }
    }

    init {
        // A clickable view consumes the touches it receives, so taps on the panel do not fall
        // through to the views behind it.
        isClickable = true
        setBackground(RoundRectDrawable(0xffffffff.toInt(), getDp(18f)))
        addView(title)
        addView(content)
        addView(cancel)
        addView(sure)
        addView(hint)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The panel's own size comes only from the parent's specs. The title and hint get no sizes
        // here, and because they were added without params, the ViewGroup defaults make them
        // wrap_content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setLayoutParams(content, getDp(452), getDp(314))
        setLayoutParams(cancel, getDp(210), getDp(70))
        setLayoutParams(sure, getDp(210), getDp(70))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // The layout runs top-down, with the title at 34dp, the image 24dp below it, the buttons
        // 38dp below the image and the hint 24dp below the buttons. Each step reuses b from the
        // row before.
        var t = getDp(34)
        var b = t + title.measuredHeight
        var l = (measuredWidth - title.measuredWidth) / 2
        var r = l + title.measuredWidth
        title.layout(l, t, r, b)

        t = b + getDp(24)
        b = t + content.measuredHeight
        l = (measuredWidth - content.measuredWidth) / 2
        r = l + content.measuredWidth
        content.layout(l, t, r, b)

        t = b + getDp(38)
        b = t + cancel.measuredHeight
        l = getDp(32)
        r = l + cancel.measuredWidth
        cancel.layout(l, t, r, b)

        // sure mirrors cancel from the right edge. For example, in dp, a 516-wide panel gives r =
        // 516 - 32 = 484 and l = 484 - 210 = 274.
        r = measuredWidth - getDp(32)
        l = r - sure.measuredWidth
        sure.layout(l, t, r, b)

        // Nothing ties the hint's bottom to measuredHeight, so whether it fits depends on the
        // height the parent gives the panel.
        t = b + getDp(24)
        b = t + hint.measuredHeight
        l = (measuredWidth - hint.measuredWidth) / 2
        r = l + hint.measuredWidth
        hint.layout(l, t, r, b)
    }
}
