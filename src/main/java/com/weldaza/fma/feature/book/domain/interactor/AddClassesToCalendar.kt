package com.weldaza.fma.feature.book.domain.interactor

import calendar.CalendarGateway
import app.model.UseCase
import app.params.ClassCalendarData
import app.repository.BookDataSource

class AddClassesToCalendar(
    private val classRepositoryLegacy: BookDataSource,
    private val userSettingsStorage: CalendarGateway
) : UseCase<ClassCalendarData, List<Long>> {

    override suspend operator fun invoke(param: ClassCalendarData?): List<Long> {
        if (param == null) throw IllegalArgumentException()
        val classEventIds = classRepositoryLegacy.insertClasses(param.calendarId, param.classes, param.userFirstName)
        val calendarId = userSettingsStorage.getSavedCalendarId()
        if (calendarId > 0) {
            classRepositoryLegacy.updateCalendarEvents(calendarId, classEventIds)
        }
        return classEventIds
    }
}
