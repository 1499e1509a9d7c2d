/*
 * Reads and writes the device calendar through the Android calendar content provider using a
 * ContentResolver, implementing CalendarSource. Calendars are listed by id and display name.
 * Events are inserted into a chosen calendar and their new row ids are returned; insertReminders
 * takes such ids as event ids to attach alert reminders. Deletion matches existing events by
 * title, start and end rather than by id. Insert failures are swallowed per item, so returned id
 * lists can be shorter than the input and do not line up with it by position.
 */
package app.calendar

import android.content.ContentResolver
import android.content.ContentUris
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import androidx.core.content.contentValuesOf
import model.CalendarEvent
import model.CalendarInfo
import source.CalendarSource

class CalendarDataSource(private val contentResolver: ContentResolver) : CalendarSource {

    /**
     * The cursor is closed in finally even if reading throws, and a null cursor from query yields
     * an empty list.
     */
    override suspend fun queryCalendars(): List<CalendarInfo> = buildList {
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(
                Uri.parse(CALENDARS_URI),
                arrayOf(CALENDAR_ID_INDEX, CALENDAR_DISPLAY_NAME_INDEX),
                null,
                null,
                null
            )
            // record all of the responses from the query
            while (cursor?.moveToNext() == true) {
                // Columns are read by position, so 0 and 1 must follow the order of the projection
                // array above: id first, then display name.
                val calendarId = cursor.getLong(0)
                val displayName = cursor.getString(1)
                add(CalendarInfo(calendarId, displayName))
            }
        } finally {
            cursor?.close()
        }
    }

    override suspend fun insertReminders(
        reminderTimeInMinutes: Int,
        calendarEventIds: List<Long>
    ): List<Long> = calendarEventIds.mapNotNull {
        // Each event id gets its own insert; a null Uri or any exception maps to null and
        // mapNotNull drops it, so ids [5, 6, 7] with 6 failing return two reminder ids.
        try {
            val reminderUri = contentResolver.insert(
                Uri.parse(REMINDERS_URI),
                contentValuesOf(
                    Pair(REMINDER_EVENT_ID, it),
                    Pair(REMINDER_METHOD, REMINDER_METHOD_ALERT),
                    Pair(
                        REMINDER_MINUTES,
                        reminderTimeInMinutes
                    )
                )
            )
            reminderUri?.let { ContentUris.parseId(it) }
        } catch (exception: Exception) {
            // Nothing we can really do here
            null
        }
    }

    /**
     * Returns the total rows removed across all events, so matches of 1, 0 and 2 rows sum to 3,
     * and an exception from delete is not caught and ends the call. Start and end are bound as
     * their toString text, in the order title, start, end, to fill the three placeholders of
     * EVENT_SELECTION.
     */
    override suspend fun deleteCalendarEvents(calendarEvents: List<CalendarEvent>): Int =
        calendarEvents.map {
            // attempt to delete the event
            contentResolver.delete(
                Uri.parse(EVENTS_URI),
                EVENT_SELECTION,
                arrayOf(it.title, it.start.toString(), it.end.toString())
            )
        }.sum()

    override suspend fun insertCalendarEvents(
        calendarId: Long,
        calendarEvents: List<CalendarEvent>
    ): List<Long> = buildList {
        for (calendarEvent in calendarEvents) {
            try {
                // HAS_ALARM is set to 1 on every insert, so each new event is marked as carrying
                // reminders.
                val uri = contentResolver.insert(
                    Uri.parse(EVENTS_URI), contentValuesOf(
                        Pair(EVENT_CALENDAR_ID, calendarId),
                        Pair(EVENT_TITLE, calendarEvent.title),
                        Pair(EVENT_LOCATION, calendarEvent.location),
                        Pair(EVENT_DESCRIPTION, calendarEvent.description),
                        Pair(EVENT_ALL_DAY, calendarEvent.allDay),
                        Pair(EVENT_START, calendarEvent.start),
                        Pair(EVENT_END, calendarEvent.end),
                        Pair(EVENT_TIMEZONE, calendarEvent.timeZone),
                        Pair(EVENT_HAS_ALARM, 1)
                    )
                )
                // Only successful inserts add an id, so a skipped event leaves no gap that shows
                // which input failed.
                uri?.let { add(ContentUris.parseId(it)) }
            } catch (exception: Exception) {
                // Nothing we can really do here
            }
        }
    }

    companion object {
        private const val CALENDARS_URI = "content://com.android.calendar/calendars"
        private const val EVENTS_URI = "content://com.android.calendar/events"
        private const val REMINDERS_URI = "content://com.android.calendar/reminders"

        // calendar query parameters
        private const val CALENDAR_ID_INDEX = Calendars._ID
        private const val CALENDAR_DISPLAY_NAME_INDEX = Calendars.CALENDAR_DISPLAY_NAME

        // calendar event insert parameters
        private const val EVENT_CALENDAR_ID = Events.CALENDAR_ID
        private const val EVENT_START = Events.DTSTART
        private const val EVENT_END = Events.DTEND
        private const val EVENT_ALL_DAY = Events.ALL_DAY
        private const val EVENT_TITLE = Events.TITLE
        private const val EVENT_DESCRIPTION = Events.DESCRIPTION
        private const val EVENT_LOCATION = Events.EVENT_LOCATION
        private const val EVENT_HAS_ALARM = Events.HAS_ALARM
        private const val EVENT_TIMEZONE = Events.EVENT_TIMEZONE

        // calendar event delete parameters
        private const val EVENT_SELECTION =
            Events.TITLE + " = ? and " + Events.DTSTART + " = ? and " + Events.DTEND + " = ?"

        // calendar reminder insert parameters
        private const val REMINDER_EVENT_ID = CalendarContract.Reminders.EVENT_ID
        private const val REMINDER_MINUTES = CalendarContract.Reminders.MINUTES
        private const val REMINDER_METHOD = CalendarContract.Reminders.METHOD
        private const val REMINDER_METHOD_ALERT = CalendarContract.Reminders.METHOD_ALERT
    }
}
