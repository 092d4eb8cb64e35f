/*
 * Replacement for com.loper7.date_time_picker.DateTimePicker, written from its callers: a picker of
 * an instant (local time) made of one NumberPicker wheel per field, taken from the layout given to
 * setLayout (ids np_datetime_year … np_datetime_second; R.layout.dt_layout_date_picker by default).
 * Display types: 0 year, 1 month, 2 day, 3 hour, 4 minute, 5 second. Each wheel offers only the
 * values that keep the instant within the min and max; fields not shown keep the default's values.
 */
package com.loper7.date_time_picker

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import com.welvalor.wrongbook.R
import java.util.Calendar

class DateTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var minMillis = yearStart(1900)
    private var maxMillis = yearStart(2101) - 1
    private var displayTypes = intArrayOf(0, 1, 2, 3, 4, 5)
    private var labels = true
    private var themeColor: Int? = null
    private var textSizeSp: Int? = null

    /** The picked instant, in milliseconds since the epoch. */
    var millisecond: Long = System.currentTimeMillis()
        private set

    /** The wheel of each field, in FIELDS order; null when the layout has none for it. */
    private var wheels = arrayOfNulls<NumberPicker>(FIELDS.size)

    init {
        setLayout(R.layout.dt_layout_date_picker)
    }

    fun setLayout(layoutId: Int) {
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this, true)
        wheels = Array(FIELDS.size) { findViewById<NumberPicker>(WHEEL_IDS[it]) }
        wheels.forEachIndexed { index, wheel ->
            wheel?.wrapSelectorWheel = false
            wheel?.setOnValueChangedListener { _, _, value -> onWheel(index, value) }
        }
        refresh()
    }

    fun setDisplayType(types: IntArray?) {
        displayTypes = types ?: intArrayOf(0, 1, 2, 3, 4, 5)
        refresh()
    }

    fun setDefaultMillisecond(time: Long) {
        millisecond = time
        refresh()
    }

    fun setMinMillisecond(time: Long) {
        minMillis = time
        refresh()
    }

    fun setMaxMillisecond(time: Long) {
        maxMillis = time
        refresh()
    }

    /** Whether each value carries its unit (年, 月, 日, 时, 分, 秒). */
    fun showLabel(show: Boolean) {
        labels = show
        refresh()
    }

    /** The colour of the wheels' text. */
    fun setThemeColor(color: Int) {
        themeColor = color
        refresh()
    }

    /** The wheels' text size, in sp. */
    fun setTextSize(size: Int) {
        textSizeSp = size
        refresh()
    }

    private fun onWheel(index: Int, value: Int) {
        val c = calendar(millisecond)
        val field = FIELDS[index]
        val wanted = if (field == Calendar.MONTH) value - 1 else value
        if (field == Calendar.DAY_OF_MONTH) {
            c.set(field, wanted)
        } else {
            // Other changes keep the day, cut down to the length of the new month.
            val day = c.get(Calendar.DAY_OF_MONTH)
            c.set(Calendar.DAY_OF_MONTH, 1)
            c.set(field, wanted)
            c.set(Calendar.DAY_OF_MONTH, minOf(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        millisecond = c.timeInMillis
        refresh()
    }

    /** Keeps the instant within the limits, then sets every wheel's range, value and looks. */
    private fun refresh() {
        millisecond = millisecond.coerceIn(minMillis, maxOf(minMillis, maxMillis))
        val now = calendar(millisecond)
        val min = calendar(minMillis)
        val max = calendar(maxMillis)
        FIELDS.forEachIndexed { index, field ->
            val wheel = wheels[index] ?: return@forEachIndexed
            // A field is bound by a limit only while every larger field equals the limit's.
            val higher = FIELDS.take(index)
            var low = if (field == Calendar.YEAR) min.get(field) else now.getActualMinimum(field)
            var high = if (field == Calendar.YEAR) max.get(field) else now.getActualMaximum(field)
            if (higher.all { now.get(it) == min.get(it) }) low = maxOf(low, min.get(field))
            if (higher.all { now.get(it) == max.get(it) }) high = minOf(high, max.get(field))
            val shift = if (field == Calendar.MONTH) 1 else 0
            wheel.displayedValues = null
            wheel.minValue = low + shift
            wheel.maxValue = maxOf(low, high) + shift
            wheel.value = now.get(field) + shift
            wheel.displayedValues = Array(wheel.maxValue - wheel.minValue + 1) {
                val v = wheel.minValue + it
                (if (field == Calendar.YEAR) "$v" else "%02d".format(v)) + if (labels) LABELS[index] else ""
            }
            wheel.visibility = if (index in displayTypes) View.VISIBLE else View.GONE
            if (Build.VERSION.SDK_INT >= 29) {
                themeColor?.let { wheel.textColor = it }
                textSizeSp?.let {
                    wheel.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it.toFloat(), resources.displayMetrics)
                }
            }
        }
    }

    private companion object {
        val FIELDS = intArrayOf(
            Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
        )
        val WHEEL_IDS = intArrayOf(
            R.id.np_datetime_year, R.id.np_datetime_month, R.id.np_datetime_day,
            R.id.np_datetime_hour, R.id.np_datetime_minute, R.id.np_datetime_second
        )
        val LABELS = arrayOf("年", "月", "日", "时", "分", "秒")

        fun calendar(millis: Long): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

        fun yearStart(year: Int) = Calendar.getInstance().apply {
            clear()
            set(year, Calendar.JANUARY, 1)
        }.timeInMillis
    }
}
