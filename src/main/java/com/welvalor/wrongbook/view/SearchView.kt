/*
 * Builds a rounded 500 × 72 dp search box with an editable single-line field on the left and a
 * search icon on the right. `onMeasure` fixes the sizes of the box and both children. `onLayout`
 * then right-aligns the icon and left-aligns the field, centring both vertically.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.setPadding
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class SearchView(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    val edit by lazy {
        AppCompatEditText(context).also {
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            it.setTextColor(-16711423)
            it.setHintTextColor(-6710887)
            it.setSingleLine()
            it.setCursorDrawable()
            // Together with `setSingleLine`, the keyboard's action key reports a search action
            // instead of inserting a newline.
            it.imeOptions = EditorInfo.IME_ACTION_SEARCH
            it.hint = "请输入资料名称包含的关键词"
            it.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            it.background = null
            it.isFocusable = true
            it.requestFocus()
        }
    }

    val icon by lazy {
        AppCompatImageView(context).also {
            it.setImageResource(R.drawable.ic_word_practice_search)
            it.setPadding(getDp(10))
        }
    }

    init {
        background = RoundRectDrawable(-1, getDp(36f))
        addView(edit)
        addView(icon)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The box's own size ignores the parent's specs, and `onLayout` relies on this
        // `measuredHeight` to centre the children vertically.
        setMeasuredDimension(getDp(500), getDp(72))
        icon.setLayoutParams(getDp(58), getDp(58))
        edit.setLayoutParams(getDp(380), ViewGroup.LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The 58 dp icon in the 72 dp box gets a top of 7 dp. Horizontally it spans 420 to 478 dp.
        var ageTop = (measuredHeight - icon.measuredHeight) / 2
        var ageBottom = ageTop + icon.measuredHeight
        var ageRight = measuredWidth - getDp(22)
        var ageLeft = ageRight - icon.measuredWidth
        icon.layout(ageLeft, ageTop, ageRight, ageBottom)

        ageTop = (measuredHeight - edit.measuredHeight) / 2
        ageBottom = ageTop + edit.measuredHeight
        // The field spans 32 to 412 dp, which leaves an 8 dp gap before the icon.
        ageLeft = getDp(32)
        ageRight = ageLeft + edit.measuredWidth
        edit.layout(ageLeft, ageTop, ageRight, ageBottom)
    }
}
