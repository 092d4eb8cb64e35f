/*
 * Lays out a join dialog body: a full-width colored header, a label and a bordered single-line
 * field on one centered row, and cancel and confirm buttons along the bottom. Children are built
 * lazily with their fixed strings, added once in init, and sized in onMeasure. onLayout places the
 * top and bottom first, then positions the row in the gap between them and puts the field beside
 * the label, giving the border the field's bounds. Only border, content and the two buttons are
 * public for callers to reach.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.base.extension.setCursorDrawable
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.BorderView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class InputDialogContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * Only the first four radius entries are nonzero, and they use the same 20f.dp value as the
     * container's own background, so the header's rounding matches the dialog's.
     */
    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xffffffff.toInt())
            gravity = Gravity.CENTER
            text = "加入圈"
            val radius = 20f.dp
            background = RoundRectDrawable(
                0xff296cd6.toInt(),
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            )
        }
    }
    private val name by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff000000.toInt())
            text = "圈ID"
        }
    }
    /**
     * The field's outline comes from this separate view, because content clears its own
     * background.
     */
    val border by lazy {
        BorderView(context).apply {
            border = 1f.dp
            radii = 8f.dp
            backgroundBorderPaint.strokeWidth = 2f.dp
            backgroundBorderPaint.color = 0xff999999.toInt()
            backgroundPaint.color = 0xffffffff.toInt()
        }
    }
    val content by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xff010101.toInt())
            setHintTextColor(0xff999999.toInt())
            setSingleLine()
            setCursorDrawable()
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setPadding(20.dp, 0, 20.dp, 0)
            background = null
        }
    }
    /**
     * The two buttons share size, border and radius and differ only in swapped fill and text
     * colors.
     */
    val cancel by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xff296cd6.toInt())
            backgroundPaint.color = 0xffffffff.toInt()
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 26f.dp
            gravity = Gravity.CENTER
            text = "取消"
        }
    }
    val sure by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 26f.dp)
            setTextColor(0xffffffff.toInt())
            backgroundPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.color = 0xff296cd6.toInt()
            backgroundBorderPaint.strokeWidth = 2f.dp
            border = 1f.dp
            radii = 26f.dp
            gravity = Gravity.CENTER
            text = "确认"
        }
    }

    init {
        // Being clickable makes the dialog consume taps on its own area, so they don't fall
        // through to views behind it.
        isClickable = true
        background = RoundRectDrawable(0xffffffff.toInt(), 20f.dp)
        addView(title)
        addView(name)
        // border is added before content, so by child order it is drawn underneath the edit field
        // that shares its bounds.
        addView(border)
        addView(content)
        addView(cancel)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The header width comes from measuredWidth, which is only known once the superclass call
        // above has measured this container.
        title.setLayoutParams(measuredWidth, 70.dp)
        border.setLayoutParams(300.dp, 56.dp)
        content.setLayoutParams(300.dp, 56.dp)
        cancel.setLayoutParams(152.dp, 52.dp)
        sure.setLayoutParams(152.dp, 52.dp)
        // This runs after the fixed sizes are applied, so children are measured against them; name
        // is given no size and measures to its label.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val titleTop = 0
        val titleBottom = titleTop + title.measuredHeight
        val titleLeft = 0
        val titleRight = titleLeft + title.measuredWidth
        title.layout(titleLeft, titleTop, titleRight, titleBottom)

        // The buttons sit 40.dp above the bottom and 52.dp in from each side; sure reuses cancel's
        // vertical bounds to share its row.
        val cancelBottom = measuredHeight - 40.dp
        val cancelTop = cancelBottom - cancel.measuredHeight
        val cancelLeft = 52.dp
        val cancelRight = cancelLeft + cancel.measuredWidth
        cancel.layout(cancelLeft, cancelTop, cancelRight, cancelBottom)

        val sureRight = measuredWidth - 52.dp
        val sureLeft = sureRight - sure.measuredWidth
        sure.layout(sureLeft, cancelTop, sureRight, cancelBottom)

        // The label is centered vertically between the header's bottom and the button row, which
        // needs sure laid out first.
        val nameTop = title.bottom + ((sure.top - title.bottom) - name.measuredHeight) / 2
        val nameBottom = nameTop + name.measuredHeight
        // The label, the 20.dp gap and the field are centered as one row; e.g. width 600, label 56
        // and field 300 give (600 - 56 - 300 - 20) / 2 = 112, so the label spans 112 to 168 and
        // the field spans 188 to 488.
        val nameLeft = (measuredWidth - name.measuredWidth - content.measuredWidth - 20.dp) / 2
        val nameRight = nameLeft + name.measuredWidth
        name.layout(nameLeft, nameTop, nameRight, nameBottom)

        // The field is centered on the label's midline; when it is taller than the label, the
        // offset is negative and the field extends above the label's top.
        val contentTop = name.top + (name.measuredHeight - content.measuredHeight) / 2
        val contentBottom = contentTop + content.measuredHeight
        val contentLeft = nameRight + 20.dp
        val contentRight = contentLeft + content.measuredWidth
        content.layout(contentLeft, contentTop, contentRight, contentBottom)

        // The border view sits behind the input field with the same bounds
        border.layout(contentLeft, contentTop, contentRight, contentBottom)
    }
}
