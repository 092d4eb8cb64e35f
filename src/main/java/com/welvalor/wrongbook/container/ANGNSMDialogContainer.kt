/*
 * Draws a white, rounded, clickable dialog panel with a preview image centered in it and a plain
 * view near its bottom edge. onMeasure sizes the panel from the parent's constraints and then
 * fixes each child's size. onLayout places both children from those measured sizes.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.MyImageView4
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ANGNSMDialogContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val content by lazy { MyImageView4(context).apply {
        setImageResource(R.drawable.bg_core_dialog_paper_preview_angnsm)
    } }

    val button by lazy { View(context) }

    init {
        // A clickable panel consumes taps instead of passing them to views beneath it.
        isClickable = true
        background = RoundRectDrawable(Color.WHITE, 18F.dp)
        // The button is added first, so content draws over it where they overlap.
        addView(button)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChild(content.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 800.dp), widthMeasureSpec, heightMeasureSpec)
        measureChild(button.setLayoutParams(314.dp, 70.dp), widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The content is centered vertically: a 1000px-tall panel with 800px content gives top =
        // 100 and bottom = 900.
        var top = (measuredHeight - content.measuredHeight)/2
        var bottom = top + content.measuredHeight
        var left = (measuredWidth - content.measuredWidth)/2
        var right = left + content.measuredWidth
        content.layout(left, top, right, bottom)
        // Button is centered horizontally, its bottom 42dp above the container's bottom
        top = (measuredHeight - 42.dp) - button.measuredHeight
        bottom = top + button.measuredHeight
        left = (measuredWidth - button.measuredWidth)/2
        right = left + button.measuredWidth
        button.layout(left, top, right, bottom)
    }
}
