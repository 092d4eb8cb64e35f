/*
 * Builds the bottom sheet for saving a new paper by hand: a bold title with a close cross, a name
 * field over a bordered box, a 科目 row and a 年级 row (each a caption and a tappable value), and
 * two buttons side by side, 框选错题 (label) and 直接保存 (sure). onMeasure fixes the sizes and adds
 * up the height; onLayout stacks the rows from the top.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.R
import com.welvalor.wrongbook.view.BorderTextView
import com.welvalor.wrongbook.view.BorderView4
import com.welvalor.wrongbook.view.MyTextView
import com.xulin.display.extension.dp
import com.xulin.drawable.RoundRectDrawable
import com.xulin.extension.setLayoutParams

class SaveDialogContainer(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    private val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 34f.dp)
            setTextColor(Color.BLACK)
            paint.isFakeBoldText = true
            text = "保存试卷"
        }
    }
    /**
     * A 64dp square with 12dp padding, so the tap target is larger than the cross it shows.
     */
    val close by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.icon_close_gray4)
            setPadding(12.dp, 12.dp, 12.dp, 12.dp)
        }
    }
    /**
     * Draws the rounded blue-bordered box behind the name field; it gets the same size and
     * position as name.
     */
    private val border by lazy {
        BorderView4(context).apply {
            setBorder(1f.dp)
            setRadii(8f.dp)
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            backgroundPaint.color = Color.WHITE
        }
    }
    val name by lazy {
        AppCompatEditText(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFF333333.toInt())
            setSingleLine()
            // With no background of its own, the field lets the border box behind it show through.
            background = null
            setPadding(20.dp, 0, 20.dp, 0)
            gravity = Gravity.CENTER_VERTICAL
            hint = "请输入试卷名称"
            // Input longer than 40 characters is not accepted.
            filters = arrayOf(InputFilter.LengthFilter(40))
        }
    }
    private val subjectTitle by lazy { caption("科目") }
    /**
     * subject and grade are 400dp wide and right-aligned; the text sits at the end next to a
     * trailing arrow, and the left 20dp of padding keeps long text off the row's edge.
     */
    val subject by lazy { value() }
    private val gradeTitle by lazy { caption("年级") }
    val grade by lazy { value() }
    val label by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(0xFF296CD6.toInt())
            backgroundPaint.color = Color.WHITE
            backgroundBorderPaint.color = 0xFF296CD6.toInt()
            setBorder(1f.dp)
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "框选错题"
        }
    }
    val sure by lazy {
        MyTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.dp)
            setTextColor(Color.WHITE)
            backgroundPaint.color = 0xFF296CD6.toInt()
            setRadii(44f.dp)
            gravity = Gravity.CENTER
            text = "直接保存"
        }
    }

    private fun caption(text: String) = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF666666.toInt())
        this.text = text
    }

    private fun value() = AppCompatTextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
        setTextColor(0xFF333333.toInt())
        gravity = Gravity.CENTER_VERTICAL or Gravity.END
        setPadding(20.dp, 0, 0, 0)
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_gray5, 0)
        compoundDrawablePadding = 12.dp
    }

    init {
        // A clickable sheet consumes taps on its empty areas, so they do not reach the views
        // behind it.
        isClickable = true
        background = RoundRectDrawable(
            Color.WHITE, floatArrayOf(24f.dp, 24f.dp, 24f.dp, 24f.dp, 0f, 0f, 0f, 0f)
        )
        addView(title)
        addView(close)
        // border is added before name, so the box is drawn under the text field.
        addView(border)
        addView(name)
        addView(subjectTitle)
        addView(subject)
        addView(gradeTitle)
        addView(grade)
        addView(label)
        addView(sure)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width comes straight from the spec size; the height is worked out below rather than
        // taken from the spec.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        close.setLayoutParams(64.dp, 64.dp)
        // Both are the width minus a 40dp margin on each side, which matches the 40dp left edge
        // used in onLayout.
        border.setLayoutParams(width - 40.dp * 2, 88.dp)
        name.setLayoutParams(width - 40.dp * 2, 88.dp)
        subject.setLayoutParams(400.dp, 80.dp)
        grade.setLayoutParams(400.dp, 80.dp)
        label.setLayoutParams(300.dp, 88.dp)
        sure.setLayoutParams(300.dp, 88.dp)
        // The title and the two captions keep the default wrap-content params and measure to fit
        // their text.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The terms follow onLayout's gaps from top to bottom, with subject and grade touching and
        // 50dp left below the buttons. For example, a title 46 high with the set sizes gives
        // 36+46+36+88+24+80+80+40+88+50 = 568 in dp.
        val height = 36.dp + title.measuredHeight + 36.dp + name.measuredHeight + 24.dp +
                subject.measuredHeight + grade.measuredHeight + 40.dp + sure.measuredHeight + 50.dp
        setMeasuredDimension(width, height)
    }

    private fun View.place(left: Int, top: Int) = layout(left, top, left + measuredWidth, top + measuredHeight)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        title.place((measuredWidth - title.measuredWidth) / 2, 36.dp)
        // The close cross is vertically centred on the title and ends 24dp from the right edge.
        close.place(measuredWidth - 24.dp - close.measuredWidth, title.top + (title.measuredHeight - close.measuredHeight) / 2)
        name.place(40.dp, title.bottom + 36.dp)
        // Placed at the same spot as name, so the field fills the box exactly.
        border.place(40.dp, name.top)
        // The caption for each row is placed from the value's top so it is vertically centred on
        // that 80dp row.
        subject.place(measuredWidth - 40.dp - subject.measuredWidth, name.bottom + 24.dp)
        subjectTitle.place(40.dp, subject.top + (subject.measuredHeight - subjectTitle.measuredHeight) / 2)
        // grade starts at subject's bottom with no gap, so the two rows touch.
        grade.place(measuredWidth - 40.dp - grade.measuredWidth, subject.bottom)
        gradeTitle.place(40.dp, grade.top + (grade.measuredHeight - gradeTitle.measuredHeight) / 2)
        val buttonT = grade.bottom + 40.dp
        // The buttons leave a 40dp gap around the centre line: on a 720dp-wide sheet, label spans
        // 40 to 340 and sure spans 380 to 680.
        label.place(measuredWidth / 2 - 20.dp - label.measuredWidth, buttonT)
        sure.place(measuredWidth / 2 + 20.dp, buttonT)
    }
}
