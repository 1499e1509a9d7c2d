/*
 * Supplies the categories of the currently selected gym, sorted by name, as a Flow. Each
 * collection reads the gym id, builds a CategoriesQuery with an optional force-refresh flag, and
 * forwards every list that GetCategories emits.
 */
package com.weldaza.fma.feature.buy.domain.interactor

import app.categories.GetCategoriesWithContractsParam
import com.weldaza.fma.core.domain.ServiceCategorySortOrderEntity
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.model.Category
import model.UseCase
import query.CategoriesQuery

class GetCategoriesWithContracts(
    private val getSelectedGymId: GetSelectedGymId,
    private val getCategories: GetCategories
) : UseCase<GetCategoriesWithContractsParam?, List<Category>> {

    override fun invoke(param: GetCategoriesWithContractsParam?): Flow<List<Category>> {

        return flow {

            // A null param or an unset flag both mean no forced refresh.
            val forceRefresh = param?.forceRefresh ?: false
            // With no selected gym, the flow completes without emitting anything.
            val gymId = getSelectedGymId.currentId() ?: return@flow

            val filter: Map<@JvmSuppressWildcards ServiceCategorySortOrderEntity, @JvmSuppressWildcards Boolean> =
                mapOf(ServiceCategorySortOrderEntity.NAME to true)

            getCategories.invoke(
                param = CategoriesQuery(
                    locationId = gymId,
                    forceRefresh = forceRefresh,
                    sort = filter
                )
            ).collect { value: List<Category> ->
                emit(value)
            }
        }
    }
}
