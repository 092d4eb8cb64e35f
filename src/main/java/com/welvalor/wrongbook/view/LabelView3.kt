/*
 * Shows a white form section for a reference answer: a title row with a bold label and a gray
 * note, and under it a rounded gray multi-line input box with a hint. All of it is built lazily as
 * nested LinearLayoutCompat containers. answer holds the title and the input. content wraps answer
 * and is the only child added to this view. onMeasure gives content the full width and its own
 * height, then reports that height plus a bottom gap, and onLayout pins content to the top-left
 * corner.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.setPadding
import com.welvalor.base.common.SIZE_26
import com.welvalor.base.extension.setCursorDrawable
import com.xulin.display.extension.getDp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

/**
 * 参考答案
 */
class LabelView3(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * title and content are local lazies, so they are built only when the outer container below
     * first calls addView on them.
     */
    val answer by lazy {
        val title by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.HORIZONTAL
                setGravity(Gravity.CENTER_VERTICAL)
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(0xFF000000.toInt())
                    paint.isFakeBoldText = true
                    text = "参考答案"
                })
                addView(AppCompatTextView(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, SIZE_26)
                    setTextColor(0xFF999999.toInt())
                    paint.isFakeBoldText = true
                    text = "（非必填）"
                })
            }
        }

        val content by lazy {
            LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
                // Text starts at the top-left with padding on every side, inside a rounded gray
                // background.
                val editText = AppCompatEditText(context).apply {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, getDp(24f))
                    setTextColor(0xFF010101.toInt())
                    setHintTextColor(0xFF666666.toInt())
                    setCursorDrawable()
                    gravity = Gravity.START
                    setPadding(getDp(10))
                    background = RoundRectDrawable(
                        0xFFE9E9E9.toInt(), getDp(8f)
                    )
                    hint = "输入参考答案..."
                }
                addView(editText)
                // addView has already given the EditText default LinearLayoutCompat params, so the
                // size and margin are changed in place; the type check skips any other kind of
                // params.
                editText.layoutParams?.apply {
                    if (this is LinearLayoutCompat.LayoutParams) {
                        width = getDp(632)
                        height = getDp(272)
                        bottomMargin = getDp(18)
                    }
                }
            }
        }

        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(title)
            addView(content)
            // These params can only be changed after addView, because that call is what creates
            // them.
            title.layoutParams?.apply {
                if (this is LinearLayoutCompat.LayoutParams) {
                    marginStart = getDp(44)
                    topMargin = getDp(30)
                }
            }
            content.layoutParams?.apply {
                if (this is LinearLayoutCompat.LayoutParams) {
                    width = getDp(676)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    marginStart = getDp(44)
                    topMargin = getDp(24)
                }
            }
        }
    }


    /**
     * This wrapper is the one direct child of the view, and both onMeasure and onLayout work
     * through it alone.
     */
    val content by lazy {
        LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            addView(answer)
        }
    }

    init {
        setBackgroundColor(Color.WHITE)
        addView(content)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)

        // The width is MATCH_PARENT so content spans the row, and the height is WRAP_CONTENT so it
        // grows with the title and input box.
        setLayoutParams(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        measureChildren(widthMeasureSpec, heightMeasureSpec)

        // The height is worked out after measuring: if content measures 400, the view is 400 +
        // getDp(20) tall, which leaves a white strip at the bottom.
        setMeasuredDimension(
            width, content.measuredHeight + getDp(20)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // content is placed at the origin with its measured size, and the extra getDp(20) stays
        // below it.
        content.let {
            val top = 0 + 0
            val bottom = top + it.measuredHeight
            val left = 0 + 0
            val right = left + it.measuredWidth
            it.layout(left, top, right, bottom)
        }
    }
}
