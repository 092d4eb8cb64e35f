/*
 * Draws a white card row for a class entry. School, grade and cls are stacked in a left column.
 * Id_2, name and type are each centred on the matching left row, and an arrow sits near the right
 * edge. The text views are public so other code can set their text. onMeasure fixes every child's
 * size and the card height, and onLayout places children only from those measured sizes.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class ItemClassView constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * All six text views share this style: getDp(28f) pixel text, black, single line and an end
     * ellipsis, so long values are cut instead of wrapping past the row.
     */
    val school by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val grade by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val cls by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val id_2 by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val name by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }
    val type by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(28f))
            setTextColor(Color.BLACK)
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    private val arrow by lazy {
        View(context).apply {
            setBackgroundResource(R.drawable.icon_arrow_right_blue2)
        }
    }

    /**
     * Adding the views here creates each lazy one; the order sets child index, so the arrow draws
     * last.
     */
    init {
        setBackgroundColor(Color.WHITE)
        addView(school)
        addView(grade)
        addView(cls)
        addView(id_2)
        addView(name)
        addView(type)
        addView(arrow)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Params must be set before measureChildren, which reads them: left column 236 wide, right
        // column 346, arrow 16 by 28.
        school.setLayoutParams(getDp(236), ViewGroup.LayoutParams.WRAP_CONTENT)
        grade.setLayoutParams(getDp(236), ViewGroup.LayoutParams.WRAP_CONTENT)
        cls.setLayoutParams(getDp(236), ViewGroup.LayoutParams.WRAP_CONTENT)
        id_2.setLayoutParams(getDp(346), ViewGroup.LayoutParams.WRAP_CONTENT)
        name.setLayoutParams(getDp(346), ViewGroup.LayoutParams.WRAP_CONTENT)
        type.setLayoutParams(getDp(346), ViewGroup.LayoutParams.WRAP_CONTENT)
        arrow.setLayoutParams(getDp(16), getDp(28))

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // Only school's height is used, since grade and cls share its style. The 108 covers the 20
        // top offset, two 34 gaps and 20 below the last row. With 40-pixel rows and getDp leaving
        // values unchanged, height is 120 + 108 = 228.
        val height = school.measuredHeight * 3 + getDp(108)
        setMeasuredDimension(
            ViewGroup.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            height
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Left column: school, grade and class stacked vertically
        var top = getDp(20)
        var bottom  = top + school.measuredHeight
        var left = getDp(42)
        var right = left + school.measuredWidth
        school.layout(left, top, right, bottom)

        top = bottom + getDp(34)
        bottom = top + grade.measuredHeight
        grade.layout(left, top, right, bottom)

        top = bottom + getDp(34)
        bottom = top + cls.measuredHeight
        cls.layout(left, top, right, bottom)

        // Right column: each entry vertically centred on its left-column row
        left = right + getDp(20)
        right = left + id_2.measuredWidth

        // Half the height difference centres id_2 on the school row: a 40-high school and a
        // 30-high id_2 put id_2 5 below school.top.
        top = school.top + (school.measuredHeight - id_2.measuredHeight)/2
        bottom = top + id_2.measuredHeight
        id_2.layout(left, top, right, bottom)

        top = grade.top + (grade.measuredHeight - name.measuredHeight)/2
        bottom = top + name.measuredHeight
        name.layout(left, top, right, bottom)

        top = cls.top + (cls.measuredHeight - type.measuredHeight)/2
        bottom = top + type.measuredHeight
        type.layout(left, top, right, bottom)

        // The arrow is centred on the whole card, shifted down by getDp(1), with its right edge 40
        // in from the card's right edge.
        top = (measuredHeight - arrow.measuredHeight) / 2 + getDp(1)
        bottom = top + arrow.measuredHeight
        right = measuredWidth - getDp(40)
        left = right - arrow.measuredWidth
        arrow.layout(left, top, right, bottom)
    }
}
