/*
 * Replacement for xulin's extension date helpers, written from their callers: today's date as
 * "yyyy-MM-dd" (the top-level property date; getDate() lives in Today.kt because both compile to a
 * getDate() method), the formatter for that pattern with any delimiter, and the weekday of a date.
 */
package com.xulin.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Today as "yyyy-MM-dd". */
val date: String get() = getDateFormat("-").format(Date())

/** "yyyy{delimiter}MM{delimiter}dd", e.g. getDateFormat("-") formats as 2024-03-05. */
fun getDateFormat(delimiter: String): SimpleDateFormat =
    SimpleDateFormat("yyyy${delimiter}MM${delimiter}dd", Locale.CHINA)

/** Calendar.DAY_OF_WEEK of a "yyyy-MM-dd" date: Sunday is 1, Saturday is 7. */
fun getWeek(date: String): Int {
    val calendar = Calendar.getInstance()
    calendar.time = getDateFormat("-").parse(date)!!
    return calendar.get(Calendar.DAY_OF_WEEK)
}
