/*
 * Builds a picker panel with a 104-unit header band holding the cancel, title and confirm texts,
 * and two side-by-side scrolling lists with a full-width band behind them. Children are created
 * lazily but all are forced into existence and attached in init. onMeasure gives the lists and
 * band fixed sizes, onLayout places each child from measured sizes, and dispatchDraw paints the
 * two background areas before the children draw. The header height 104 is repeated in onLayout and
 * dispatchDraw, so both must change together.
 */
package com.welvalor.wrongbook.container

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.welvalor.wrongbook.view.BorderTextView
import com.xulin.display.extension.getDp
import com.xulin.extension.setLayoutParams

class SelectDialog3Container(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    val cancel by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.getDp())
            setTextColor(-0xfc9f03)
            10.getDp().let { setPadding(it, it, it, it) }
            text = "取消"
        }
    }
    val sure by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.getDp())
            setTextColor(-0xfc9f03)
            10.getDp().let { setPadding(it, it, it, it) }
            text = "完成"
        }
    }
    val addGrade by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.getDp())
            setTextColor(-0x1000000)
            10.getDp().let { setPadding(it, it, it, it) }
            paint.isFakeBoldText = true
            text = "选择科目和年级"
        }
    }
    val addSubject by lazy {
        AppCompatTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f.getDp())
            setTextColor(-0xd6932b)
            10.getDp().let { setPadding(it, it, it, it) }
            text = "添加科目"
        }
    }
    /**
     * Added before the two lists, so it draws beneath them and shows through as a band across both
     * columns.
     */
    val line by lazy {
        BorderTextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, 30f.getDp())
            setTextColor(-0x111112)
            backgroundPaint.color = -0x1
            backgroundBorderPaint.color = -0x111112
            backgroundBorderPaint.strokeWidth = 2f.getDp()
            setBorder(1f.getDp())
            setRadii(0f)
            gravity = Gravity.CENTER
        }
    }
    /**
     * With a 440 height, 176 of padding above and below leaves an 88-unit gap, the same as the
     * band's height. clipToPadding false lets rows scroll through the padded areas.
     */
    val subject by lazy {
        RecyclerView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 176.getDp(), 0, 176.getDp())
        }
    }
    val grade by lazy {
        RecyclerView(context).apply {
            overScrollMode = OVER_SCROLL_NEVER
            clipToPadding = false
            setPadding(0, 176.getDp(), 0, 176.getDp())
        }
    }

    init {
        addView(cancel)
        addView(sure)
        addView(addGrade)
        addView(addSubject)
        addView(line)
        addView(subject)
        addView(grade)
    }

    /**
     * The fixed sizes are set before measureChildren so each child is measured against them. The
     * container's own size comes from super.onMeasure and the incoming specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        grade.setLayoutParams(360.getDp(), 440.getDp())
        subject.setLayoutParams(360.getDp(), 440.getDp())
        line.setLayoutParams(720.getDp(), 88.getDp())
        measureChildren(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Header children are centred vertically in the top 104 units. For example, a 60-tall cancel
     * text gets top 22 and bottom 82.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val top1 = (104.getDp() - cancel.measuredHeight) / 2
        val bottom1 = top1 + cancel.measuredHeight
        val left1 = 38.getDp()
        val right1 = left1 + cancel.measuredWidth
        cancel.layout(left1, top1, right1, bottom1)

        // Centres the text on cancel's vertical midpoint, so cancel must be laid out first.
        val top2 = cancel.top + (cancel.measuredHeight - sure.measuredHeight) / 2
        val bottom2 = top2 + sure.measuredHeight
        val right2 = measuredWidth - 38.getDp()
        val left2 = right2 - sure.measuredWidth
        sure.layout(left2, top2, right2, bottom2)

        val top3 = cancel.top + (cancel.measuredHeight - addGrade.measuredHeight) / 2
        val bottom3 = top3 + addGrade.measuredHeight
        // Centred on the whole container width, not on the space between cancel and sure.
        val left3 = (measuredWidth - addGrade.measuredWidth) / 2
        val right3 = left3 + addGrade.measuredWidth
        addGrade.layout(left3, top3, right3, bottom3)

        // The list, the other list and the band are each centred in the area below the header.
        // With 500 units there, a 440-tall list starts 30 below it. An 88-tall band then starts
        // 206 below it, which matches the list's padded gap.
        val top4 = 104.getDp() + (measuredHeight - 104.getDp() - grade.measuredHeight) / 2
        val bottom4 = top4 + grade.measuredHeight
        val left4 = 0
        val right4 = left4 + grade.measuredWidth
        grade.layout(left4, top4, right4, bottom4)

        val top5 = 104.getDp() + (measuredHeight - 104.getDp() - subject.measuredHeight) / 2
        val bottom5 = top5 + subject.measuredHeight
        // Pinned to the right edge, while grade is pinned to the left.
        val right5 = measuredWidth
        val left5 = right5 - subject.measuredWidth
        subject.layout(left5, top5, right5, bottom5)

        val top6 = 104.getDp() + (measuredHeight - 104.getDp() - line.measuredHeight) / 2
        val bottom6 = top6 + line.measuredHeight
        val left6 = 0
        val right6 = left6 + line.measuredWidth
        line.layout(left6, top6, right6, bottom6)
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            isDither = true
        }
    }
    /**
     * Both rectangles are drawn before super.dispatchDraw, so every child paints on top of them.
     * The header band and the area below it use different colours.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        paint.color = -0x161617
        canvas?.drawRect(0f, 0f, measuredWidth.toFloat(), 104f.getDp(), paint)
        paint.color = -0x1
        canvas?.drawRect(0f, 104f.getDp(), measuredWidth.toFloat(), measuredHeight.toFloat(), paint)
        super.dispatchDraw(canvas)
    }
}
