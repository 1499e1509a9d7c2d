/*
 * Finds one aggregate category whose category id matches the given id, searching only the first
 * emission of the repository's categories. A null id throws IllegalArgumentException. No match, or
 * no emission, throws IllegalStateException, so null is never returned.
 */
package com.weldaza.fma.feature.video.domain.interactor

import kotlinx.coroutines.flow.firstOrNull
import app.model.UseCase
import video.AggregateVideoCategoryEntity
import video.VirtualWellnessRepository

class GetVideoCategory(
    private val repository: VirtualWellnessRepository
) : UseCase<String?, AggregateVideoCategoryEntity?> {

    override suspend operator fun invoke(param: String?): AggregateVideoCategoryEntity {
        if (param == null) throw IllegalArgumentException()

        val category = repository.getCategories().firstOrNull()?.firstOrNull { aggregate ->
            aggregate.category.id == param
        }

        return category ?: throw IllegalStateException()
    }
}
