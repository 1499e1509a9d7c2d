/*
 * Fetches one class by class and site id from the book data source, throwing instead of returning
 * null.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.model.ClassEntity
import app.model.UseCase
import app.params.GetClassDetailsParam
import app.repository.BookDataSource

/**
 * Interactor returning Class details
 */
class GetClassDetails(
    private val classRepositoryLegacy: BookDataSource
) : UseCase<GetClassDetailsParam, ClassEntity> {
    override suspend operator fun invoke(param: GetClassDetailsParam?): ClassEntity {
        if (param == null) {
            throw IllegalArgumentException()
        }

        // An unknown class throws the same IllegalArgumentException as a null param.
        return classRepositoryLegacy.getClassById(param.classId,param.siteId) ?: throw IllegalArgumentException()
    }
}
