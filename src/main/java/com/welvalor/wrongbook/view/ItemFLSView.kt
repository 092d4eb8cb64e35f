/*
 * Builds a list row whose background image sets the row's size, with a bold title near the left
 * edge and a gray label between two drawables near the right edge. All three children are lazy,
 * but the init block forces each of them at construction. onMeasure sizes the image and adopts its
 * size, and onLayout then places every child from the measured values, so layout relies on a
 * finished measure pass.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemFLSView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(
    context, attrs
) {
    val icon by lazy { MyImageView(context).apply { setImageResource(R.drawable.ic_main_mine_flsbj) } }
    val des by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            setText("福利社")
        }
    }
    val button by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 21f.dp)
            setTextColor(0xFFB2B2B2.toInt())
            paint.isFakeBoldText = true
            gravity = Gravity.CENTER_VERTICAL
            setText("免费领7天会员")
            // Both drawables get explicit bounds because setCompoundDrawables draws them at the
            // bounds they already carry. If getDrawable returns null, that side of the text is
            // simply left empty.
            // The text view has one shared drawable padding (20dp), so the left icon carries the
            // remaining space as a right inset to sit 34dp from the text.
            val drawable = ResourcesCompat.getDrawable(this.resources, R.drawable.ic_main_mine_fls_vip, null)?.let {
                InsetDrawable(it, 0, 0, (34 - 20).dp, 0)
            }?.apply {
                setBounds(0, 0.dp, 16.dp + (34 - 20).dp, 14.dp)
            }
            val drawable2 = ResourcesCompat.getDrawable(this.resources, R.drawable.icon_arrow_right_gray4, null)?.apply {
                setCompoundDrawablePadding(20.dp)
                setBounds(0, 0.dp, 12.dp, 18.dp)
            }
            setCompoundDrawables(drawable, null, drawable2, null)
        }
    }

    /**
     * Add order sets drawing order, so the background image is drawn first and both texts paint
     * over it.
     */
    init {
        addView(icon)
        addView(des)
        addView(button)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        icon.setLayoutParams(660.dp, ViewGroup.LayoutParams.WRAP_CONTENT)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The background image defines the size of the whole item
        setMeasuredDimension(icon.measuredWidth, icon.measuredHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        icon.run {
            val top = 0
            val bottom = top + measuredHeight
            val left = 0
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        des.run {
            // This centers the title vertically in the row: for a 120 px row and a 40 px text, top
            // is (120 - 40) / 2 = 40.
            val top = (this@ItemFLSView.measuredHeight - this.measuredHeight) / 2
            val bottom = top + this.measuredHeight
            val left = 34.dp
            val right = left + measuredWidth
            layout(left, top, right, bottom)
        }
        button.run {
            val top = (this@ItemFLSView.measuredHeight - this.measuredHeight) / 2
            val bottom = top + measuredHeight
            // The label is anchored from the right edge, so a longer label grows leftward toward
            // the title instead of past the image.
            val right = this@ItemFLSView.measuredWidth - 38.dp
            val left = right - measuredWidth
            layout(left, top, right, bottom)
        }
    }
}
