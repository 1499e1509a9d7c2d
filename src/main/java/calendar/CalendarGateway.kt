package calendar

import android.content.SharedPreferences

/** The device calendar the user chose to keep their classes in (0 when none was chosen). */
class CalendarGateway(private val preferences: SharedPreferences) {
    fun getSavedCalendarId(): Long = preferences.getLong(KEY_CALENDAR_ID, 0L)

    fun saveCalendarId(calendarId: Long) {
        preferences.edit().putLong(KEY_CALENDAR_ID, calendarId).apply()
    }

    companion object {
        private const val KEY_CALENDAR_ID = "calendar.saved.id"
    }
}
