/*
 * Passes the classes in a ClassListState to the book data source for removal.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.model.UseCase
import app.params.ClassListState
import app.repository.BookDataSource

/**
 * Removes the given classes from the calendar.
 */
class RemoveClassesFromCalendar(
    private val classRepositoryLegacy: BookDataSource
) : UseCase<ClassListState, Unit> {

    override suspend fun loadParametrized(param: ClassListState?) {
        // A null param throws IllegalArgumentException before the data source is touched.
        val param = param ?: throw IllegalArgumentException()
        classRepositoryLegacy.removeClasses(param.classes)
    }
}
