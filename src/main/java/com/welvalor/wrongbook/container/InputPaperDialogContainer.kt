/*
 * Builds a fixed-layout input dialog panel: an icon centred at the top, a single-line text field
 * over a bordered box, and a row of two buttons. Children are created lazily, added once in init,
 * and the add order sets draw order, so the border paints under the text field. Each onMeasure
 * pass sets fixed dp sizes on every child before measuring it, and onLayout stacks them from the
 * top using measuredWidth from that pass. Callers reach the text field and both buttons through
 * the public properties.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderView4
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class InputPaperDialogContainer(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * Decorative only; private, so callers cannot reach it.
     */
    private val icon: View by lazy {
        View(context).apply {
            setBackgroundResource(R.mipmap.ic_launcher_round)
        }
    }
    /**
     * Public so callers can restyle the frame. It is laid out on exactly the same rectangle as
     * content and acts as its visible outline.
     */
    val border: BorderView4 by lazy {
        BorderView4(context).apply {
            setBorder(1f.dp)
            setRadii(8f.dp)
            backgroundBorderPaint.strokeWidth = 2f.dp
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundPaint.color = 0xffffffff.toInt()
        }
    }

    /**
     * Its own background is cleared so the border underneath shows through. Horizontal padding
     * keeps text clear of the border stroke.
     */
    val content: AppCompatEditText by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff010101.toInt())
            setHintTextColor(0xff999999.toInt())
            setSingleLine()
            setCursorDrawable()
            gravity = Gravity.START or Gravity.CENTER
            setPadding(20.dp, 0, 20.dp, 0)
            background = null
        }
    }

    /**
     * Exposed so the owner can attach its own click handling. It shares size and radius with sure,
     * giving two matching pill buttons.
     */
    val cancel: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff999999.toInt()
            setRadii(26f.dp)
            gravity = Gravity.CENTER
            text = "取消"
        }
    }

    val sure: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296cd6.toInt()
            setRadii(26f.dp)
            gravity = Gravity.CENTER
            text = "保存"
        }
    }

    init {
        // A clickable view consumes touches, so taps on empty parts of the panel do not reach
        // views behind the dialog.
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, 20f.dp)
        addView(icon)
        addView(border)
        addView(content)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This fills in measuredWidth, which onLayout uses to centre children and to mirror the
        // button margins.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        icon.setLayoutParams(164.dp, 164.dp)
        border.setLayoutParams(412.dp, 56.dp)
        content.setLayoutParams(412.dp, 56.dp)
        cancel.setLayoutParams(152.dp, 52.dp)
        sure.setLayoutParams(152.dp, 52.dp)
        // Children are measured against the fixed sizes set just above.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Vertical trace: icon 54–218dp, text field 288–344dp, buttons 396–448dp. For example,
        // with a width of 520dp the icon's left edge is (520−164)/2 = 178dp.
        var top = 54.dp
        var bottom = top + icon.measuredHeight
        var left = (measuredWidth - icon.measuredWidth) / 2
        var right = left + icon.measuredWidth
        icon.layout(left, top, right, bottom)

        top = bottom + 70.dp
        bottom = top + content.measuredHeight
        left = (measuredWidth - content.measuredWidth) / 2
        right = left + content.measuredWidth
        content.layout(left, top, right, bottom)
        // Same bounds as content, so the outline exactly wraps the input.
        border.layout(left, top, right, bottom)

        top = bottom + 52.dp
        bottom = top + cancel.measuredHeight
        // The 52dp side margins mirror each other. With a width of 520dp, cancel spans 52–204dp
        // and sure spans 316–468dp.
        left = 52.dp
        right = left + cancel.measuredWidth
        cancel.layout(left, top, right, bottom)
        right = measuredWidth - 52.dp
        left = right - sure.measuredWidth
        sure.layout(left, top, right, bottom)
    }
}
