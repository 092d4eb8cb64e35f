/*
 * Writes repeating reminders into the device calendar through the calendar provider, in a local
 * calendar of the app's own that is made on first use, and removes them by title. Each call
 * answers whether it succeeded; without a calendar provider nothing is written.
 */
package com.welvalor.base.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

object CalendarReminderUtils {

    /**
     * Finding the app's calendar and creating it both key on this account name, so changing it
     * leaves the old calendar behind and makes a second one.
     */
    private const val ACCOUNT_NAME = "wrongbook"
    /**
     * The display name only; it plays no part in finding the calendar.
     */
    private const val CALENDAR_NAME = "错题本"

    /**
     * Adds an event starting at startMillis that repeats by rrule (an RFC 5545 rule) and rings
     * remindMinutes before each time.
     */
    @JvmStatic
    fun addCalendarEvent(
        context: Context,
        title: String,
        description: String,
        startMillis: Long,
        remindMinutes: Int,
        rrule: String
    ): Boolean {
        // Without a calendar no event is written and false comes back.
        val calendarId = calendarId(context) ?: return false
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, startMillis)
            // Repeating events take a DURATION instead of an end time; PT1H makes each occurrence
            // last one hour.
            put(CalendarContract.Events.DURATION, "PT1H")
            put(CalendarContract.Events.RRULE, rrule)
            put(CalendarContract.Events.HAS_ALARM, 1)
            // The provider requires an event time zone on insert; the device's current zone is
            // used.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val uri = insert(context, CalendarContract.Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues().apply {
            // The new event's id is the returned uri's last segment; if that is not a number,
            // false returns, though the event is already written.
            put(CalendarContract.Reminders.EVENT_ID, uri.lastPathSegment?.toLongOrNull() ?: return false)
            put(CalendarContract.Reminders.MINUTES, remindMinutes)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        // True only when both the event and its reminder were inserted.
        return insert(context, CalendarContract.Reminders.CONTENT_URI, reminder) != null
    }

    /**
     * Removes every event with exactly this title.
     */
    @JvmStatic
    fun deleteCalendarEvent(context: Context, title: String): Boolean = try {
        // The selection matches on title alone, in any calendar, and the result is whether at
        // least one row was deleted.
        context.contentResolver.delete(
            CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.TITLE} = ?", arrayOf(title)
        ) > 0
    } catch (e: Exception) {
        // Failures such as a missing calendar permission come back as false instead of being
        // thrown.
        false
    }

    /**
     * Any provider failure becomes null, the same as a refused insert.
     */
    private fun insert(context: Context, uri: Uri, values: ContentValues): Uri? = try {
        context.contentResolver.insert(uri, values)
    } catch (e: Exception) {
        null
    }

    /**
     * The app's calendar, made when it is missing.
     */
    private fun calendarId(context: Context): Long? {
        // A failing query returns null at once, without trying to create the calendar.
        try {
            // The first calendar of this account is reused; a null cursor or an empty result falls
            // through to creating one.
            context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                "${CalendarContract.Calendars.ACCOUNT_NAME} = ?", arrayOf(ACCOUNT_NAME), null
            )?.use { if (it.moveToFirst()) return it.getLong(0) }
        } catch (e: Exception) {
            return null
        }
        val calendar = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        }
        // Calendars can only be inserted by a sync adapter, which must repeat the account name and
        // type as query parameters.
        val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        // The new calendar's id is the uri's last segment; null when the insert fails or that
        // segment is not a number.
        return insert(context, uri, calendar)?.lastPathSegment?.toLongOrNull()
    }
}
