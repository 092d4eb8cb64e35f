/*
 * Shows a row whose height comes from a background image, with an icon on the left, two stacked
 * text lines beside it and a button on the right. Children are created lazily and added once in
 * init. onMeasure fixes their sizes and the row height, onLayout places each child against that
 * height, and setButtonText restyles the button.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemLQHYView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewGroup(context, attrs) {

    val icon by lazy { View(context) }

    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0XFF000000.toInt())
        }
    }

    val content by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 22f.dp)
            setTextColor(0XFFFA1403.toInt())
        }
    }

    val button by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setRadii(30f.dp)
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER
        }
    }

    val background_2 by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_mine_welfare_lqhybj)
        }
    }

    /**
     * Add order is draw order, so background_2 is painted under the icon, the texts and the
     * button.
     */
    init {
        addView(background_2)
        addView(icon)
        addView(des)
        addView(content)
        addView(button)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // These sizes are assigned before measureChildren so the children are measured with them;
        // the row's height then comes from the image, not from the height spec.
        background_2.setLayoutParams(720.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        icon.setLayoutParams(54.dp, 54.dp)
        button.setLayoutParams(132.dp, 60.dp)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            background_2.measuredHeight
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The icon is centered vertically, 46dp in from the left.
        var top = (measuredHeight - icon.measuredHeight) / 2
        var bottom = top + icon.measuredHeight
        var left = 46.dp
        var right = left + icon.measuredWidth
        icon.layout(left, top, right, bottom)

        // des and content are centered as one block with an 8dp gap. For example, with height 100,
        // des 30 and content 26 at 1px per dp, top = (100 - 30 - 26 - 8) / 2 = 18, so des spans
        // 18–48 and content spans 56–82.
        top = (measuredHeight - des.measuredHeight - content.measuredHeight - 8.dp) / 2
        bottom = top + des.measuredHeight
        left = icon.right + 24.dp
        right = left + des.measuredWidth
        des.layout(left, top, right, bottom)

        //content和des间距8
        top = bottom + 8.dp
        bottom = top + content.measuredHeight
        left = icon.right + 24.dp
        right = left + content.measuredWidth
        content.layout(left, top, right, bottom)

        top = (measuredHeight - button.measuredHeight) / 2
        bottom = top + button.measuredHeight
        // The button is anchored 42dp from the right edge and centered vertically.
        right = measuredWidth - 42.dp
        left = right - button.measuredWidth
        button.layout(left, top, right, bottom)

        // This child is laid out last but drawn first, and it fills the whole row.
        background_2.layout(0, 0, measuredWidth, measuredHeight)
    }

    /**
     * selected gives grey text on a light grey fill, otherwise white text on red-orange; both
     * colors are set before the text.
     */
    fun setButtonText(text: String, selected: Boolean = false) {
        if (selected) {
            button.setTextColor(0XFF999999.toInt())
            button.backgroundPaint.color = 0XFFD3D3D3.toInt()
        } else {
            button.setTextColor(0XFFFFFFFF.toInt())
            button.backgroundPaint.color = 0XFFFE3F08.toInt()
        }
        button.setText(text)
    }

}
