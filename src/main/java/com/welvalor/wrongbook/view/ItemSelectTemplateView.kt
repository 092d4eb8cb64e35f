/*
 * Lays out a print-template picker: a heading with two template cards side by side below it. The
 * two cards are ItemTemplateView instances configured with a label and image, and only the first
 * gets an extra sign image. The whole view takes a fixed size regardless of its parent, and
 * children are placed at fixed offsets.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp

class ItemSelectTemplateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F.dp)
            setTextColor(0xFF000000.toInt())
            text = "打印模板选择"
        }
    }

    /**
     * Card with an extra sign image set; the other card has none.
     */
    val vip by lazy {
        ItemTemplateView(context).apply {
            content.text = "高级模式"
            picture.setImageResource(R.drawable.ic_core_print_setting_template_vip)
            sign.setImageResource(R.drawable.ic_core_print_setting_template_vip_sign)
        }
    }

    val normal by lazy {
        ItemTemplateView(context).apply {
            content.text = "普通模式"
            picture.setImageResource(R.drawable.ic_core_print_setting_template_normal)
        }
    }

    /**
     * Add order only sets child index; positions come from onLayout.
     */
    init {
        addView(vip)
        addView(title)
        addView(normal)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The fixed 720 × 380 dp size ignores the measure specs entirely.
        setMeasuredDimension(720.dp, 380.dp)
        // Children still measure against the parent's specs, not the fixed size above.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left: Int
        var top: Int
        var right: Int
        var bottom: Int

        top = 10.dp
        left = 38.dp
        bottom = top + title.measuredHeight
        right = left + title.measuredWidth
        title.layout(left, top, right, bottom)

        // The cards start 24 dp below the heading.
        top = bottom + 24.dp
        left = 38.dp
        bottom = top + vip.measuredHeight
        right = left + vip.measuredWidth
        vip.layout(left, top, right, bottom)

        // normal reuses vip's top and bottom, so it takes vip's height and sits 100 dp to its
        // right.
        left = right + 100.dp
        right = left + normal.measuredWidth
        normal.layout(left, top, right, bottom)
    }
}
