/*
 * One payment choice in the pay sheet: content shows the method's icon and name, and a round
 * tick on the right follows the view's selected state. The sheet toggles isSelected between the
 * two choices.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class PayTypeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff333333.toInt())
            gravity = Gravity.CENTER_VERTICAL
        }
    }
    private val check by lazy {
        AppCompatImageView(context).apply { setImageResource(R.drawable.selector_radio_button_blue) }
    }

    init {
        background = RoundRectDrawable(0xfff7f7f7.toInt(), 12f.dp)
        addView(content)
        addView(check)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The tick's selector reads the state the parent passes down.
        check.isSelected = selected
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        check.setLayoutParams(32.dp, 32.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(24.dp + content.measuredWidth + 40.dp + check.measuredWidth + 24.dp, 80.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val contentT = (measuredHeight - content.measuredHeight) / 2
        content.layout(24.dp, contentT, 24.dp + content.measuredWidth, contentT + content.measuredHeight)
        val checkT = (measuredHeight - check.measuredHeight) / 2
        check.layout(measuredWidth - 24.dp - check.measuredWidth, checkT, measuredWidth - 24.dp, checkT + check.measuredHeight)
    }
}
