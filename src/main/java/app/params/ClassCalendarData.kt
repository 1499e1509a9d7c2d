/*
 * Holds a calendar id, its classes and an optional user first name.
 */
package app.params

import app.model.ClassEntity

class ClassCalendarData(
        val calendarId: Long,
        val classes: List<ClassEntity>,
        val userFirstName: String?
)
