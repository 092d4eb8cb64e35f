/*
 * Lays out a white card of fixed 216 dp height that fills the width it is offered, with a bold
 * title at top left, a rounded button at top right, and two hint lines beside a small view lower
 * down. Every child offset is a hard-coded dp value. The hint block is placed from the icon's
 * laid-out bounds, so the icon must be laid out before hint, and hint before hint2.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemGFKFView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(
    context, attrs
) {
    val icon by lazy { View(context) }
    val name: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
        }
    }
    val button: MyTextView by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setRadii(30f.dp)
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            getBackgroundPaint().color = -16162084
            setText("添加客服")
        }
    }
    val hint: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(-7895161)
            setText("使用中有任何疑问请点击联系客服,紧急咨询请电话联系")
        }
    }
    val hint2: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(-7895161)
            paint.isFakeBoldText = true
            setText("12345678900")
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(icon)
        addView(name)
        addView(button)
        addView(hint)
        addView(hint2)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The card sets its own size before its children are measured. getDefaultSize takes the
        // spec's size for exact and at-most specs, so the card spans the offered width.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 216.dp)

        // Only the icon and the button get fixed sizes. The texts keep the default wrap-content
        // params from addView and are measured against the card's specs.
        icon.setLayoutParams(58.dp, 92.dp)
        button.setLayoutParams(140.dp, 60.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.run {
            // The icon spans 104 to 196 dp, which ends 20 dp above the card's 216 dp bottom.
            val top = 104.dp
            val bottom = top + measuredHeight
            val left = 24.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        name.run {
            val top = 38.dp
            val bottom = top + measuredHeight
            val left = 40.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        button.run {
            val top = 36.dp
            val bottom = top + measuredHeight
            val right = this@ItemGFKFView.measuredWidth - 28.dp
            val left = right - measuredWidth
            layout(left, top, right, bottom)
        }
        // Both hint lines are vertically centered next to the icon
        hint.run {
            // For example, with a 92 px icon and hints of 30 and 32 px, top is icon.top + (92 -
            // 62) / 2 = icon.top + 15.
            val top = icon.top + (icon.measuredHeight - this@ItemGFKFView.hint.measuredHeight - hint2.measuredHeight) / 2
            val bottom = top + measuredHeight
            val left = icon.right + 12.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        hint2.run {
            val bottom = this@ItemGFKFView.hint.bottom + measuredHeight
            // This centers hint2 under hint: if hint measures 400 px and hint2 measures 140 px,
            // hint2 starts 130 px right of hint.left.
            val left = this@ItemGFKFView.hint.left + (this@ItemGFKFView.hint.measuredWidth - measuredWidth) / 2
            val right = left + measuredWidth
            // hint2 starts exactly at hint.bottom with no gap, which matches the combined height
            // used to center the pair.
            layout(left, this@ItemGFKFView.hint.bottom, right, bottom)
        }
    }
}
