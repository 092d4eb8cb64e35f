/*
 * Draws a 642 × 62 dp rounded bar that looks like a search box but holds only fixed grey
 * placeholder text and an icon. The measure and layout steps follow the same pattern as the
 * editable search box: fixed sizes first, then the icon at the right and the text at the left,
 * both centred vertically.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.setPadding
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class SearchView2(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val edit by lazy {
        // A plain text view rather than an edit field, so the bar shows its text but takes no
        // input.
        AppCompatTextView(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            it.setTextColor(-6710887)
            it.text = "请输入关键词"
        }
    }

    val icon by lazy {
        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.ic_word_practice_detail_search)
            it.setPadding(getDp(10))
        }
    }

    init {
        background = RoundRectDrawable(-986896, getDp(10f))
        addView(edit)
        addView(icon)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fixed size regardless of the parent's specs; the children are measured only after their
        // params are set below.
        setMeasuredDimension(getDp(642), getDp(62))
        icon.setLayoutParams(getDp(114), getDp(52))
        edit.setLayoutParams(getDp(520), ViewGroup.LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The 52 dp icon in the 62 dp bar gets a top of 5 dp. Horizontally it spans 506 to 620 dp.
        var ageTop = (measuredHeight - icon.measuredHeight) / 2
        var ageBottom = ageTop + icon.measuredHeight
        var ageRight = measuredWidth - getDp(22)
        var ageLeft = ageRight - icon.measuredWidth
        icon.layout(ageLeft, ageTop, ageRight, ageBottom)

        ageTop = (measuredHeight - edit.measuredHeight) / 2
        ageBottom = ageTop + edit.measuredHeight
        // The text box spans 32 to 552 dp and is centred vertically by its wrapped height.
        ageLeft = getDp(32)
        ageRight = ageLeft + edit.measuredWidth
        edit.layout(ageLeft, ageTop, ageRight, ageBottom)
    }
}
