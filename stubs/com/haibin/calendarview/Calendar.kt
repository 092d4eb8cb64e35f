/*
 * Replacement for com.haibin.calendarview.Calendar (CalendarView's day bean), written from its
 * callers: one day, with a 1-based month.
 */
package com.haibin.calendarview

class Calendar(var year: Int = 0, var month: Int = 0, var day: Int = 0) {
    override fun equals(other: Any?) =
        other is Calendar && other.year == year && other.month == month && other.day == day

    override fun hashCode() = (year * 100 + month) * 100 + day

    override fun toString() = "%04d%02d%02d".format(year, month, day)
}
