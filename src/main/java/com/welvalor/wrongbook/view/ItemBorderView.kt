/*
 * Shows one selectable box with a translucent tint, a white outline, a small edit icon in the
 * top-right corner and, in the centre, either an add icon or a blue number badge. setInfo stores
 * the Paper5.Border, swaps which centre view is visible and invalidates. dispatchDraw then picks
 * the tint from the stored border. The box takes the size the parent offers, and its children
 * either have fixed sizes or wrap their content.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.welvalor.base.bean.Paper5
import com.welvalor.wrongbook.R
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class ItemBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * This stays null until setInfo runs, and while it is null no tint is drawn.
     */
    var border: Paper5.Border? = null
    val edit by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_camera_problem_multiple_edit)
            setBackgroundColor(0xFF1E1E1E.toInt())
            getDp(5).let {
                setPadding(it, it, it, it)
            }
        }
    }
    /**
     * The add icon and the badge share the centre, so only one of them is meant to show at a time;
     * both start hidden.
     */
    val add by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_camera_problem_multiple_add)
            visibility = View.INVISIBLE
        }
    }
    val index by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(22f))
            setTextColor(Color.WHITE)
            setPadding(getDp(14), getDp(4), getDp(14), getDp(4))
            setGravity(Gravity.CENTER)
            setBackground(
                RoundRectDrawable(
                    0xFF296CD6.toInt(),
                    getDp(20f)
                )
            )
            text = "0"
            visibility = View.INVISIBLE
        }
    }

    init {
        addView(edit)
        addView(add)
        addView(index)
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = getDp(2f)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super takes the view's own size straight from the measure specs. The edit and add icons
        // then get fixed dp sizes, and the badge keeps the wrap-content params that addView gave
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        edit.setLayoutParams(getDp(36), getDp(36))
        add.setLayoutParams(getDp(32), getDp(32))
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        add.layout(
            (measuredWidth - add.measuredWidth) / 2,
            (measuredHeight - add.measuredHeight) / 2,
            (measuredWidth - add.measuredWidth) / 2 + add.measuredWidth,
            (measuredHeight - add.measuredHeight) / 2 + add.measuredHeight
        )
        index.layout(
            (measuredWidth - index.measuredWidth) / 2,
            (measuredHeight - index.measuredHeight) / 2,
            (measuredWidth - index.measuredWidth) / 2 + index.measuredWidth,
            (measuredHeight - index.measuredHeight) / 2 + index.measuredHeight
        )
        // The edit icon sits 1dp in from the top and right edges. The 2dp outline is centred on
        // the edges, so 1dp of it lies inside the view and the icon starts just past it.
        edit.layout(
            measuredWidth - getDp(1) - edit.measuredWidth,
            getDp(1),
            measuredWidth - getDp(1),
            getDp(1) + edit.measuredHeight
        )
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // Translucent fill depending on whether the border is selected
        border?.let {
            if (it.selected) {
                canvas?.drawColor(0x4D296CD6)
            } else {
                canvas?.drawColor(0x4D444444)
            }
        }
        super.dispatchDraw(canvas)
        canvas?.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), paint)
    }


    /**
     * The badge text is updated only when the border is selected; otherwise it keeps its old text
     * while hidden. invalidate is needed because the tint that dispatchDraw picks depends on the
     * new selected flag.
     */
    fun setInfo(content: Paper5.Border) {
        border = content
        if (content.selected) {
            index.text = content.index.toString()
            add.visibility = View.INVISIBLE
            index.visibility = View.VISIBLE
            invalidate()
        } else {
            add.visibility = View.VISIBLE
            index.visibility = View.INVISIBLE
            invalidate()
        }
    }
}
