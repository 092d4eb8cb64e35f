/*
 * Replacement for the month and week pagers of com.haibin.calendarview.CalendarView, written from
 * its callers: callers only show and hide them. Each is a grid of day cells drawn by hand: the
 * month grid has six weeks (days of the next and last month in grey), the week row one. The
 * selected day has a filled circle, today blue text; a tap selects the day under it.
 */
package com.haibin.calendarview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View

abstract class DayGridView internal constructor(context: Context, internal val calendar: CalendarView) :
    View(context) {

    /** The days shown, seven a row, from the top left. */
    internal abstract fun days(): List<Calendar>

    /** Whether a day is drawn in full colour (the month grid greys out other months). */
    internal open fun isCurrent(day: Calendar) = true

    private val rows get() = days().size / 7
    private val cellHeight get() = calendar.dp(44)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(rows * cellHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cellWidth = width / 7f
        val today = CalendarView.today()
        paint.textSize = calendar.dp(15).toFloat()
        days().forEachIndexed { i, day ->
            val cx = cellWidth * (i % 7) + cellWidth / 2
            val cy = cellHeight * (i / 7) + cellHeight / 2f
            paint.color = when {
                day == calendar.selected -> 0xffffffff.toInt()
                day == today -> THEME
                isCurrent(day) -> 0xff333333.toInt()
                else -> 0xffcccccc.toInt()
            }
            if (day == calendar.selected) {
                val textColor = paint.color
                paint.color = THEME
                canvas.drawCircle(cx, cy, minOf(cellWidth, cellHeight.toFloat()) * 0.4f, paint)
                paint.color = textColor
            }
            canvas.drawText(day.day.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val column = (event.x / (width / 7f)).toInt().coerceIn(0, 6)
            val row = (event.y / cellHeight).toInt().coerceIn(0, rows - 1)
            calendar.onDayClicked(days()[row * 7 + column])
        }
        return true
    }

    private companion object {
        const val THEME = 0xff296cd6.toInt()
    }
}

class MonthViewPager internal constructor(context: Context, calendar: CalendarView) :
    DayGridView(context, calendar) {

    override fun days(): List<Calendar> {
        val start = CalendarView.weekStart(calendar.shownMonth)
        return (0 until 42).map { CalendarView.addDays(start, it) }
    }

    override fun isCurrent(day: Calendar) =
        day.year == calendar.shownMonth.year && day.month == calendar.shownMonth.month
}

class WeekViewPager internal constructor(context: Context, calendar: CalendarView) :
    DayGridView(context, calendar) {

    override fun days(): List<Calendar> = (0 until 7).map { CalendarView.addDays(calendar.shownWeek, it) }
}
