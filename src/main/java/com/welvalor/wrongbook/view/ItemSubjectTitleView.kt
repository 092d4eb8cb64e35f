/*
 * Builds a fixed-size header panel: two image buttons in the top corners, a bold title beneath
 * them, another image button, and a hint line followed by a grade label with a down arrow. The
 * init block's addView calls force every lazy child into existence before the first measure.
 * onMeasure sets fixed layout params on some children, measures them all and reports a constant
 * size. onLayout then places rows from the top down, taking each row's top from the measured
 * heights of the rows above.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.welvalor.base.mmkv.reviewMode
import com.welvalor.wrongbook.R
import com.xulin.display.extension.dp
import com.xulin.extension.setLayoutParams

class ItemSubjectTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    val problem by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_main_home_camera_problem)
        }
    }
    val paper by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_main_home_camera_paper)
        }
    }

    val title by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28F.dp)
            setTextColor(0xFF000000.toInt())
            paint.isFakeBoldText = true
            text = "错题本"
        }
    }
    val button by lazy {
        MyImageView(context).apply {
            setImageResource(R.drawable.ic_main_home_print)
            // The reviewMode check runs once, when init first builds this lazy view, so later
            // changes to reviewMode do not change its visibility.
            if (reviewMode) visibility = GONE
        }
    }

    val tool by lazy {
        ItemToolView(context)
    }

    val gradeHint by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp)
            setTextColor(0xFFC6C6C6.toInt())
            paint.isFakeBoldText = true
            text = "当前显示错题来自"
        }
    }

    val tvGrade by lazy {
        AppCompatTextView(context).apply {
            gravity = Gravity.CENTER
            paint.isFakeBoldText = true
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 24F.dp)
            setTextColor(0xFF8C8C8C.toInt())
            setPadding(10.dp, 10.dp, 10.dp, 10.dp)
            // If the arrow drawable can't be resolved, the label just has no arrow. Bounds are set
            // by hand because setCompoundDrawables uses the drawable's current bounds as they are.
            ResourcesCompat.getDrawable(
                resources,
                R.drawable.icon_arrow_down_gray2,
                null
            )?.apply {
                compoundDrawablePadding = 10.dp
                setBounds(0, 0.dp, 18.dp, 12.dp)
                setCompoundDrawables(null, null, this, null)
            }
        }
    }

    init {
        addView(problem)
        addView(paper)
        addView(tool)
        addView(title)
        addView(button)
        addView(gradeHint)
        addView(tvGrade)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // -2 is WRAP_CONTENT. These params are reapplied on every measure pass, before
        // measureChildren reads them.
        tvGrade.setLayoutParams(-2, 62.dp)
        problem.setLayoutParams(280.dp, -2)
        paper.setLayoutParams(280.dp, -2)
        button.setLayoutParams(158.dp, -2)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val width = 664.dp
        // The size ignores the incoming specs and the other child sizes: always 664 dp wide and 60 +
        // 168 + 50 = 278 dp tall, plus the tool row that onLayout puts under it.
        val height = 60.dp + 168.dp + 50.dp + tool.measuredHeight
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val title2TopMargin = 30.dp
        val toolTop = 176.dp
        val t0 = (60.dp - title.measuredHeight) / 2

        problem.layout(26.dp, 0, 26.dp + problem.measuredWidth, problem.measuredHeight)
        // The paper button shares the problem button's height
        paper.layout(
            measuredWidth - 26.dp - paper.measuredWidth,
            0,
            measuredWidth - 26.dp,
            problem.measuredHeight
        )
        title.layout(
            10.dp,
            problem.measuredHeight + title2TopMargin,
            10.dp + title.measuredWidth,
            problem.measuredHeight + title2TopMargin + title.measuredHeight
        )
        // With dp taken as 1:1, a 100 px problem image and a 40 px title put the title at 130–170,
        // so the hint starts at 192.
        gradeHint.layout(
            30.dp,
            problem.measuredHeight + title2TopMargin + title.measuredHeight + 22.dp,
            30.dp + gradeHint.measuredWidth,
            problem.measuredHeight + title2TopMargin + title.measuredHeight + 22.dp + gradeHint.measuredHeight
        )
        // This reads gradeHint.right and top, so gradeHint must be laid out first. The offset
        // centres the 62 dp label on the hint row. It goes negative when the label is taller than
        // the hint, so the label overhangs equally above and below.
        tvGrade.layout(
            gradeHint.right + 10.dp,
            gradeHint.top + (gradeHint.measuredHeight - tvGrade.measuredHeight) / 2,
            gradeHint.right + 10.dp + tvGrade.measuredWidth,
            gradeHint.top + (gradeHint.measuredHeight - tvGrade.measuredHeight) / 2 + tvGrade.measuredHeight
        )
        // The print button stands on the title's row, 26 dp in from the right edge like the paper
        // picture, centred on the title. toolTop falls inside the title and grade rows, so the tool
        // row goes under the 278 dp panel, at the bottom of the measured height.
        if (button.visibility != GONE) {
            val buttonTop = title.top + (title.measuredHeight - button.measuredHeight) / 2
            button.layout(measuredWidth - 26.dp - button.measuredWidth, buttonTop, measuredWidth - 26.dp, buttonTop + button.measuredHeight)
        }
        tool.layout(0, measuredHeight - tool.measuredHeight, tool.measuredWidth, measuredHeight)
    }
}
