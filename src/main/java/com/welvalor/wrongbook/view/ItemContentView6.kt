/*
 * Builds a fixed-height input row on a white background. It holds an icon at the left, a
 * single-line numeric field capped at six characters beside it, and a text label at the right
 * edge, all centred vertically. onMeasure sets the row height before sizing the field, because the
 * field takes its height from that value.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemContentView6(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    private val icon: View by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.ic_login_password)
        }
    }
    /**
     * Single-line numeric entry. LengthFilter rejects input past six characters, and the null
     * background removes the default EditText underline.
     */
    val des: AppCompatEditText by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF010101.toInt())
            setHintTextColor(0xFF999999.toInt())
            isSingleLine = true
            setCursorDrawable()
            inputType = InputType.TYPE_CLASS_NUMBER
            setFilters(arrayOf(InputFilter.LengthFilter(6)))
            hint = "输入验证码"
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            background = null
        }
    }
    val code: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF296CD6.toInt())
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            text = "获取验证码"
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(icon)
        addView(des)
        addView(code)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always 106dp, whatever heightMeasureSpec asks for.
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            106.dp
        )
        icon.setLayoutParams(48.dp, 48.dp)
        // Reads measuredHeight, so it must follow setMeasuredDimension. The field fills the whole
        // row height, so desTop in onLayout works out to zero.
        des.setLayoutParams(420.dp, measuredHeight)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // A 48dp icon in the 106dp row sits 29dp from the top.
        val iconTop = (measuredHeight - icon.measuredHeight) / 2
        icon.layout(
            34.dp, iconTop, 34.dp + icon.measuredWidth,
            iconTop + icon.measuredHeight
        )
        val desTop = (measuredHeight - des.measuredHeight) / 2
        // The field's left edge is 34 + 48 + 22 = 104dp from the row's left.
        des.layout(
            icon.right + 22.dp, desTop, icon.right + 22.dp + des.measuredWidth,
            desTop + des.measuredHeight
        )
        val codeTop = (measuredHeight - code.measuredHeight) / 2
        // The label's right edge is 40dp from the row's right. Its measured width includes its
        // 10dp side padding.
        code.layout(
            measuredWidth - 40.dp - code.measuredWidth, codeTop,
            measuredWidth - 40.dp, codeTop + code.measuredHeight
        )
    }

}
