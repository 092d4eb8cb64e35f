/*
 * Replacement for com.haibin.calendarview.CalendarView, written from its callers: a simple
 * calendar with a weekday bar, a month grid (monthViewPager) and a one-week row (weekViewPager,
 * hidden at first). Callers switch between the two by showing one and hiding the other; the
 * scroll calls move whichever one is showing. Tapping a day selects it; scrolling selects the first
 * day of the new month or week (today when it lies in it). Weeks start on Sunday.
 */
package com.haibin.calendarview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar as JCalendar

class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun interface OnMonthChangeListener {
        fun onMonthChange(year: Int, month: Int)
    }

    interface OnCalendarSelectListener {
        fun onCalendarOutOfRange(calendar: Calendar?)
        fun onCalendarSelect(calendar: Calendar?, isClick: Boolean)
    }

    /** The selected day. */
    internal var selected: Calendar = today()
        private set

    /** The first day of the month the month grid shows. */
    internal var shownMonth: Calendar = Calendar(selected.year, selected.month, 1)
        private set

    /** The Sunday the week row starts with. */
    internal var shownWeek: Calendar = weekStart(selected)
        private set

    val monthViewPager = MonthViewPager(context, this)
    val weekViewPager = WeekViewPager(context, this)

    private var monthChangeListener: OnMonthChangeListener? = null
    private var selectListener: OnCalendarSelectListener? = null

    init {
        orientation = VERTICAL
        addView(weekBar(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(monthViewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(weekViewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        weekViewPager.visibility = View.GONE
    }

    fun setOnMonthChangeListener(listener: OnMonthChangeListener?) {
        monthChangeListener = listener
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener?) {
        selectListener = listener
    }

    /** Goes back one week when the week row shows, else one month. */
    fun scrollToPre(smoothScroll: Boolean) = scrollBy(-1)

    /** Goes on one week when the week row shows, else one month. */
    fun scrollToNext(smoothScroll: Boolean) = scrollBy(1)

    /** Shows and selects today. */
    fun scrollToCurrent(smoothScroll: Boolean) = select(today(), false)

    private fun scrollBy(step: Int) {
        val today = today()
        val first = if (weekViewPager.visibility == View.VISIBLE) {
            val start = addDays(shownWeek, 7 * step)
            if (weekStart(today) == start) today else start
        } else {
            val start = addMonths(shownMonth, step)
            if (today.year == start.year && today.month == start.month) today else start
        }
        select(first, false)
    }

    /** Called by the grids when a day is tapped. */
    internal fun onDayClicked(day: Calendar) = select(day, true)

    private fun select(day: Calendar, isClick: Boolean) {
        val monthBefore = shownMonth
        selected = day
        shownMonth = Calendar(day.year, day.month, 1)
        shownWeek = weekStart(day)
        monthViewPager.invalidate()
        weekViewPager.invalidate()
        if (monthBefore != shownMonth) monthChangeListener?.onMonthChange(day.year, day.month)
        selectListener?.onCalendarSelect(day, isClick)
    }

    private fun weekBar() = LinearLayout(context).apply {
        for (name in WEEKDAYS) {
            addView(TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setTextColor(0xff999999.toInt())
                setPadding(0, dp(6), 0, dp(6))
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    internal fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    internal companion object {
        private val WEEKDAYS = arrayOf("日", "一", "二", "三", "四", "五", "六")

        fun today(): Calendar = of(JCalendar.getInstance())

        fun of(c: JCalendar) = Calendar(c.get(JCalendar.YEAR), c.get(JCalendar.MONTH) + 1, c.get(JCalendar.DAY_OF_MONTH))

        private fun toJava(day: Calendar): JCalendar = JCalendar.getInstance().apply {
            clear()
            set(day.year, day.month - 1, day.day)
        }

        fun addDays(day: Calendar, days: Int) = of(toJava(day).apply { add(JCalendar.DAY_OF_MONTH, days) })

        fun addMonths(day: Calendar, months: Int) = of(toJava(day).apply { add(JCalendar.MONTH, months) })

        /** The Sunday on or before the day. */
        fun weekStart(day: Calendar) = addDays(day, 1 - toJava(day).get(JCalendar.DAY_OF_WEEK))
    }
}
