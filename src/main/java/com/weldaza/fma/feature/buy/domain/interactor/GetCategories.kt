/*
 * Builds the Buy tab's category list in one emission from a single service-categories call.
 * Programs without an id or not active are dropped. They are sorted by name only when the query
 * asks for it, and the autopay entry is appended last when the studio has autopays.
 */
package com.weldaza.fma.feature.buy.domain.interactor

import app.model.Category
import com.mindbodyonline.domain.ProgramType
import com.weldaza.fma.core.data.remote.service.SubscriptionCategoryApi
import com.weldaza.fma.core.domain.ServiceCategorySortOrderEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.UseCase
import query.CategoriesQuery

/**
 * The studio's service categories to buy from, sorted as the query asks, then its autopay contracts when it sells any.
 */
class GetCategories(private val api: SubscriptionCategoryApi) : UseCase<CategoriesQuery, List<Category>> {

    override fun invoke(param: CategoriesQuery): Flow<List<Category>> = flow {
        // The location id is sent as its string form.
        val response = api.getServiceCategories(param.locationId.toString())
        // Ids are checked for null before the `!!`, and a missing name becomes "".
        var programs = response.categories.orEmpty()
            .filter { it.id != null && it.isActive }
            .map { Category.Program(it.id!!.toLong(), it.name.orEmpty(), ProgramType.fromString(it.programType)) }
        // Without a NAME entry the server's order stays. The string comparison is case-sensitive,
        // so "Yoga" sorts before "barre".
        param.sort[ServiceCategorySortOrderEntity.NAME]?.let { ascending ->
            programs = if (ascending) programs.sortedBy { it.name } else programs.sortedByDescending { it.name }
        }
        // Added after sorting, so autopay is always last; a null flag counts as none.
        emit(if (response.hasAutoPays == true) programs + Category.Autopay else programs)
    }
}
