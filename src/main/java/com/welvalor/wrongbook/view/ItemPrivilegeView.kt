/*
 * Shows a 100.dp icon with a title and a description centred beneath it, in a box that is always
 * 212.dp high whatever the content. onMeasure fixes the icon size, then measures all three
 * children. onLayout centres each child horizontally and chains them vertically: the title 16.dp
 * under the icon and des 4.dp under the title.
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
import com.xulin.extension.setLayoutParams

class ItemPrivilegeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    val icon by lazy {
        AppCompatImageView(context).apply {
            setBackgroundResource(R.drawable.bg_pay_privilege)
        }
    }
    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24f.dp)
            setTextColor(0xFF7D4C09.toInt())
            gravity = Gravity.CENTER
        }
    }
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 14f.dp)
            setTextColor(0xFF7D4C09.toInt())
            gravity = Gravity.CENTER
        }
    }

    init {
        addView(icon)
        addView(title)
        addView(des)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the icon's size is forced. title and des keep the default params from addView,
        // which in a plain ViewGroup wrap content.
        icon.setLayoutParams(100.dp, 100.dp)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The height ignores heightMeasureSpec. After the 100.dp icon and the 16.dp and 4.dp gaps,
        // 212.dp leaves 92.dp for the two text heights.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), 212.dp)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Each child is centred as (measuredWidth - childWidth) / 2. In a 300.dp-wide view, the
        // icon's left edge is (300 - 100) / 2 = 100.dp.
        icon.layout(
            (measuredWidth - icon.measuredWidth) / 2,
            0,
            (measuredWidth - icon.measuredWidth) / 2 + icon.measuredWidth,
            0 + icon.measuredHeight
        )
        title.layout(
            (measuredWidth - title.measuredWidth) / 2,
            16.dp + icon.bottom,
            (measuredWidth - title.measuredWidth) / 2 + title.measuredWidth,
            16.dp + icon.bottom + title.measuredHeight
        )
        des.layout(
            (measuredWidth - des.measuredWidth) / 2,
            4.dp + title.bottom,
            (measuredWidth - des.measuredWidth) / 2 + des.measuredWidth,
            4.dp + title.bottom + des.measuredHeight
        )
    }
}
