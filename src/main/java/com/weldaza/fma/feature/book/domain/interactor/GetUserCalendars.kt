/*
 * Queries the Calendar provider on the IO dispatcher for calendars whose access level is at least
 * contributor and returns each one's id and display name.
 */
package com.weldaza.fma.feature.book.domain.interactor

import android.content.Context
import android.provider.CalendarContract
import entity.DeviceCalendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The device's calendars the user may add events to (the Calendar provider's, with calendar permission). */
class GetUserCalendars(private val context: Context) {
    suspend operator fun invoke(): List<DeviceCalendar> = withContext(Dispatchers.IO) {
        val calendars = mutableListOf<DeviceCalendar>()
        // A null cursor leaves the list empty; use closes the cursor when reading ends, even on an
        // exception.
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME),
            "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ${CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR}",
            null,
            null,
        )?.use { cursor ->
            while (cursor.moveToNext()) calendars += DeviceCalendar(cursor.getLong(0), cursor.getString(1).orEmpty())
        }
        // Indexes 0 and 1 follow the projection's order, and a null display name is stored as an
        // empty string.
        calendars
    }
}
