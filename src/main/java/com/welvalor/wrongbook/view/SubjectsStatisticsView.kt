/*
 * Shows a pie chart with a caption centred over it and, below the chart, four rows of counts, one
 * for each mastery grade; tapping any row opens WrongProblemActivity for the current subject.
 * setContent feeds one list of counts to both the rows and the chart. The caller must set
 * subjectId and subjectName before a row is tapped, because open reads them at click time. The
 * chart has to be laid out first, since the caption and the rows are placed from its top and
 * bottom.
 */
package com.welvalor.wrongbook.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.welvalor.wrongbook.activity.WrongProblemActivity
import com.xulin.display.extension.dp

class SubjectsStatisticsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {
    /**
     * Both start empty; open passes whatever these hold at the moment a row is tapped.
     */
    var subjectId = ""
    var subjectName = ""
    private val chart: PieChartView by lazy {
        PieChartView(context)
    }
    private val chartDes: AppCompatTextView by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f.dp)
            setTextColor(0xFF000000.toInt())
            text = "掌握\n程度"
        }
    }
    private val red: ItemContentView25 by lazy {
        ItemContentView25(context).apply {
            circle.paint.color = 0xFFFF0000.toInt()
            des.text = "不懂"
            count.text = "0"
        }
    }
    private val yellow: ItemContentView25 by lazy {
        ItemContentView25(context).apply {
            circle.paint.color = 0xFFFF9000.toInt()
            des.text = "略懂"
            count.text = "0"
        }
    }
    private val blue: ItemContentView25 by lazy {
        ItemContentView25(context).apply {
            circle.paint.color = 0xFF00BAFF.toInt()
            des.text = "基本懂"
            count.text = "0"
        }
    }
    private val green: ItemContentView25 by lazy {
        ItemContentView25(context).apply {
            circle.paint.color = 0xFF24FF00.toInt()
            des.text = "完全懂"
            count.text = "0"
        }
    }

    init {
        addView(chart)
        addView(chartDes)

        addView(red)
        addView(yellow)
        addView(blue)
        addView(green)

        red.setOnClickListener { open() }
        yellow.setOnClickListener { open() }
        blue.setOnClickListener { open() }
        green.setOnClickListener { open() }
    }

    private fun open() {
        WrongProblemActivity.start(context, subjectId, subjectName)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This view takes its size from the parent's specs through the default View measuring, and
        // each child is then measured against those same specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top: Int = 20.dp
        var bottom = top + chart.measuredHeight
        var left = (measuredWidth - chart.measuredWidth) / 2
        var right = left + chart.measuredWidth
        chart.layout(left, top, right, bottom)

        // The caption is centred both ways within the chart's bounds, so it needs the chart.top
        // set by the layout call just above.
        top = chart.top + (chart.measuredHeight - chartDes.measuredHeight) / 2
        bottom = top + chartDes.measuredHeight
        left = (measuredWidth - chartDes.measuredWidth) / 2
        right = left + chartDes.measuredWidth
        chartDes.layout(left, top, right, bottom)

        // The rows stack downward starting 18dp below the chart, flush left, and all four use
        // red's measured width for their right edge.
        top = chart.bottom + 18.dp
        left = 0
        right = left + red.measuredWidth
        bottom = top + red.measuredHeight
        red.layout(left, top, right, bottom)

        top = bottom
        bottom = top + yellow.measuredHeight
        yellow.layout(left, top, right, bottom)

        top = bottom
        bottom = top + blue.measuredHeight
        blue.layout(left, top, right, bottom)

        top = bottom
        bottom = top + green.measuredHeight
        green.layout(left, top, right, bottom)
    }

    fun setContent(contents: ArrayList<Int>) {
        // contents is read by position as red, yellow, blue, green, so [2, 5, 1, 0] shows 2, 5, 1
        // and 0. A list shorter than four throws IndexOutOfBoundsException before the chart is
        // updated.
        red.count.text = contents[0].toString()
        yellow.count.text = contents[1].toString()
        blue.count.text = contents[2].toString()
        green.count.text = contents[3].toString()
        chart.setContent(contents)
    }
}
