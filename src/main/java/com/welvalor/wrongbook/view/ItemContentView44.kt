/*
 * Extension property that switches a BorderTextView between two states: it sets isSelected, gives
 * backgroundPaint and backgroundBorderPaint the same color, and swaps the label text. Below it,
 * the recommended-problem card whose button uses it.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.drawable.RoundRectDrawable
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

// Only the setter has an effect; reading always yields false.
var BorderTextView.selected: Boolean
    get() {
        return false
    }
    set(v) {
        isSelected = v
        if (v) {
            setTextColor(-0x1)
            backgroundPaint.color = -0xd62850
            backgroundBorderPaint.color = -0xd62850

            text = "移出试卷"
        } else {
            setTextColor(-0x1)
            backgroundPaint.color = -0xd6932a
            backgroundBorderPaint.color = -0xd6932a

            text = "加入试卷"
        }
    }

/**
 * One recommended problem: its text over a row of facts (difficulty, how often it was used, its
 * type) and, on the right of that row, the 加入试卷/移出试卷 button whose state is set through
 * the selected extension above.
 */
class ItemContentView44(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff333333.toInt())
        }
    }
    val difficulty by lazy { fact() }
    val use by lazy { fact() }
    val type by lazy { fact() }
    val button by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            gravity = Gravity.CENTER
            setRadii(28f.dp)
            setBorder(1f.dp)
            selected = false
        }
    }

    private fun fact() = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
        setTextColor(0xff999999.toInt())
    }

    init {
        background = RoundRectDrawable(0xffffffff.toInt(), 16f.dp)
        addView(content)
        addView(difficulty)
        addView(use)
        addView(type)
        addView(button)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The card is as wide as the screen less the 38dp margins on both sides.
        val width = resources.displayMetrics.widthPixels - 38.dp * 2
        content.measure(
            MeasureSpec.makeMeasureSpec(width - 24.dp * 2, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        button.setLayoutParams(160.dp, 56.dp)
        measureChild(button, widthMeasureSpec, heightMeasureSpec)
        listOf(difficulty, use, type).forEach { measureChild(it, widthMeasureSpec, heightMeasureSpec) }
        setMeasuredDimension(width, 24.dp + content.measuredHeight + 20.dp + button.measuredHeight + 24.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        content.layout(24.dp, 24.dp, 24.dp + content.measuredWidth, 24.dp + content.measuredHeight)
        val rowT = content.bottom + 20.dp
        button.layout(measuredWidth - 24.dp - button.measuredWidth, rowT, measuredWidth - 24.dp, rowT + button.measuredHeight)
        var left = 24.dp
        listOf(difficulty, use, type).forEach {
            val top = rowT + (button.measuredHeight - it.measuredHeight) / 2
            it.layout(left, top, left + it.measuredWidth, top + it.measuredHeight)
            left = it.right + 24.dp
        }
    }
}
