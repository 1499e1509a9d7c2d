/*
 * Inserts the param's classes through the book data source and, when the gateway holds a saved
 * calendar id, passes the returned event ids to updateCalendarEvents for that calendar.
 */
package com.weldaza.fma.feature.book.domain.interactor

import calendar.CalendarGateway
import app.model.UseCase
import app.params.ClassCalendarData
import app.repository.BookDataSource

class AddClassesToCalendar(
    private val bookDataSource: BookDataSource,
    private val gateway: CalendarGateway
) : UseCase<ClassCalendarData, List<Long>> {

    override suspend operator fun invoke(param: ClassCalendarData?): List<Long> {
        if (param == null) throw IllegalArgumentException()
        val classEventIds = bookDataSource.insertClasses(param.calendarId, param.classes, param.userFirstName)
        val calendarId = gateway.getSavedCalendarId()
        // A saved id of zero or below skips the update; the inserted ids are returned either way.
        if (calendarId > 0) {
            bookDataSource.updateCalendarEvents(calendarId, classEventIds)
        }
        return classEventIds
    }
}
