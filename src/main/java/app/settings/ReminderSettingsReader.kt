/*
 * Reads the calendar reminder lead time in minutes from SharedPreferences, where it is stored as a
 * string under a key taken from resources.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import reminders.ReminderSettings
import com.weldaza.infinitefitnesspeninsula.R

class ReminderSettingsReader(
    private val context: Context,
    private val preferences: SharedPreferences
) : ReminderSettings {

    /**
     * A missing key yields "0", and non-numeric text such as "abc" throws and falls back to 0.
     */
    override fun getReminderMinutes(): Int = try {
            preferences.getString(context.getString(R.string.preference_key_calendar_reminder), "0")
                ?.toInt() ?: 0
        } catch (_: NumberFormatException) {
            0
        }
}
