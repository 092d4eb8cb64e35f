/*
 * Draws an answer-area card whose height and contents follow the integer size property. The size
 * setter changes which children are visible, scales the faint label and rewrites the caption, then
 * asks for a new layout. onMeasure derives the card height from size and fixes child layout params
 * before measuring. onLayout then uses one of two arrangements: at size zero only tjqy, centred,
 * and otherwise a tinted background, the caption above scqy, jxqy and zjqy beside scqy, and the
 * centred label.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams
import kotlin.math.max

class ItemDTQYView(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val tjqy: MyImageView4 by lazy {
        MyImageView4(context).apply {
            setImageResource(R.drawable.ic_core_print_qy_setting_tjqy)
            visibility = GONE
        }
    }
    val scqy: MyImageView4 by lazy {
        MyImageView4(context).apply {
            setImageResource(R.drawable.ic_core_print_qy_setting_scqy)
        }
    }
    val zjqy: MyImageView4 by lazy {
        MyImageView4(context).apply {
            setImageResource(R.drawable.ic_core_print_qy_setting_zjqy)
        }
    }
    val jxqy: MyImageView4 by lazy {
        MyImageView4(context).apply {
            setImageResource(R.drawable.ic_core_print_qy_setting_jxqy)
        }
    }
    val dtqds: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
            setTextColor(0xFF296CD6.toInt())
            // Reads size when the lazy delegate first runs, which happens during init's addView,
            // after the size initializer has already set 4.
            text = "当前答题区域${size}厘米"
        }
    }
    val dtq: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(106f))
            setTextColor(0x1A296CD6)
            text = "答题区"
        }
    }

    // Renamed on the JVM so it does not clash with View.getBackground()
    @get:JvmName("getBackground_2")
    val background: View by lazy {
        View(context).apply {
            setBackgroundColor(0xFFD9E9FF.toInt())
        }
    }

    /**
     * The initial 4 is assigned without running the setter, so the starting visibilities come from
     * the lazy blocks (tjqy hidden, the rest visible), which match the non-zero branch.
     */
    var size = 4
        set(value) {
            // Negative values are dropped, leaving the previous size and every view unchanged.
            if (value < 0) {
                return
            }
            field = value
            if (value == 0) {
                background.visibility = GONE
                tjqy.visibility = VISIBLE
                scqy.visibility = GONE
                jxqy.visibility = GONE
                zjqy.visibility = GONE
                dtqds.visibility = GONE
            } else {
                background.visibility = VISIBLE
                tjqy.visibility = GONE
                scqy.visibility = VISIBLE
                jxqy.visibility = VISIBLE
                zjqy.visibility = VISIBLE
                dtqds.visibility = VISIBLE
            }
            // Label size grows 26dp per unit and is capped at 208dp: size 4 gives 104dp, size 9
            // gives 208dp, size 0 gives 0.
            if (size > 7) {
                dtq.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(208f))
            } else {
                dtq.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(size * 26f))
            }
            dtqds.text = "当前答题区域${size}厘米"
            // onMeasure derives the height from size, so a new measure pass is needed.
            requestLayout()
        }

    init {
        setBackgroundColor(0xFFF3F3F3.toInt())
        addView(background)
        addView(dtq)
        addView(dtqds)
        addView(tjqy)
        addView(scqy)
        addView(jxqy)
        addView(zjqy)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Size 0 gives 42dp plus 28dp, which is 70dp. Otherwise each unit adds 30dp with a floor
        // of 4 units, so sizes 1 to 4 give 148dp and size 6 gives 208dp. heightMeasureSpec is
        // ignored.
        val height = (if (size == 0) getDp(42) else getDp(30 * max(4, size))) + getDp(28)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
        // Must come after setMeasuredDimension because it reads measuredWidth. The 12dp per side
        // and 28dp in total match the 12dp left and 14dp top used in onLayout.
        background.setLayoutParams(measuredWidth - getDp(12) - getDp(12), measuredHeight - getDp(28))
        tjqy.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(42))
        scqy.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(42))
        jxqy.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(42))
        zjqy.setLayoutParams(LayoutParams.WRAP_CONTENT, getDp(42))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (size == 0) {
            val top = (measuredHeight - tjqy.measuredHeight) / 2
            val bottom = top + tjqy.measuredHeight
            val left = (measuredWidth - tjqy.measuredWidth) / 2
            val right = left + tjqy.measuredWidth
            tjqy.layout(left, top, right, bottom)
        } else {
            // The caption, a 22dp gap and scqy are centred vertically as one block, so scqy starts
            // at the block top plus the caption height plus 22dp.
            var top = (measuredHeight - dtqds.measuredHeight - scqy.measuredHeight - getDp(22)) / 2 + dtqds.measuredHeight + getDp(22)
            var bottom = top + scqy.measuredHeight
            var left = (measuredWidth - scqy.measuredWidth) / 2
            var right = left + scqy.measuredWidth
            scqy.layout(left, top, right, bottom)
            top = (measuredHeight - dtqds.measuredHeight - scqy.measuredHeight - getDp(22)) / 2
            bottom = top + dtqds.measuredHeight
            left = (measuredWidth - dtqds.measuredWidth) / 2
            right = left + dtqds.measuredWidth
            dtqds.layout(left, top, right, bottom)
            // Reads scqy.top, so scqy must be laid out before jxqy and zjqy. Both are centred on
            // its row, 20dp in from the left and right edges.
            top = scqy.top + (scqy.measuredHeight - jxqy.measuredHeight) / 2
            bottom = top + jxqy.measuredHeight
            left = getDp(20)
            right = left + jxqy.measuredWidth
            jxqy.layout(left, top, right, bottom)
            top = scqy.top + (scqy.measuredHeight - zjqy.measuredHeight) / 2
            bottom = top + zjqy.measuredHeight
            right = measuredWidth - getDp(20)
            left = right - zjqy.measuredWidth
            zjqy.layout(left, top, right, bottom)
            top = getDp(14)
            bottom = top + background.measuredHeight
            left = getDp(12)
            right = left + background.measuredWidth
            background.layout(left, top, right, bottom)
            top = (measuredHeight - dtq.measuredHeight) / 2
            bottom = top + dtq.measuredHeight
            left = (measuredWidth - dtq.measuredWidth) / 2
            right = left + dtq.measuredWidth
            dtq.layout(left, top, right, bottom)
        }
    }
}
