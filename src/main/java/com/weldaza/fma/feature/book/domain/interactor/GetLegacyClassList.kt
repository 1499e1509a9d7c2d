/*
 * Use case that returns the class list straight from the book data source, ignoring its Unit
 * parameter.
 */
package com.weldaza.fma.feature.book.domain.interactor

import domain.LegacyClass
import app.model.UseCase
import app.repository.BookDataSource

class GetLegacyClassList(
    private val classRepositoryLegacy: BookDataSource
) : UseCase<Unit, List<LegacyClass>> {
    override suspend fun loadParametrized(param: Unit?): List<LegacyClass> {
        return classRepositoryLegacy.getClasses()
    }
}
