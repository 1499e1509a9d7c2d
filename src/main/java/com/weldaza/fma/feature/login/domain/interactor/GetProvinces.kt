/*
 * Reads the provinces of one country from the world regions repository, either once through
 * loadProvinces or as an observed Flow through invoke. Both build the same request from the
 * parameter's country code, with NAME mapped to true in the sort map. forceRefresh chooses
 * ClientSource.Remote; otherwise null is passed and the source is left to the repository.
 */
package com.weldaza.fma.feature.login.domain.interactor

import com.weldaza.fma.core.domain.ProvincesSortOrderEntity
import kotlinx.coroutines.flow.Flow
import app.model.AutoCompleteItem
import model.FlowUseCase
import params3.GetProvincesParam
import app.repository.ClientSource
import repository.WorldRegionsRepository
import request.ProvincesRequest

/**
 * Use case for getting the list of provinces for a given country from the world region repository.
 */
class GetProvinces(
    private val worldRegionsRepository: WorldRegionsRepository
) : FlowUseCase<GetProvincesParam, List<AutoCompleteItem>> {

    suspend fun loadProvinces(param: GetProvincesParam): List<AutoCompleteItem> {
        return worldRegionsRepository
            .getProvinces(
                ProvincesRequest(
                    countryCode = param.country,
                    sortMap = mapOf(ProvincesSortOrderEntity.NAME to true)
                ),
                if (param.forceRefresh) ClientSource.Remote else null,
            )
    }

    override fun invoke(param: GetProvincesParam?): Flow<List<AutoCompleteItem>> {
        // A null parameter is rejected with IllegalArgumentException.
        if (param == null) {
            throw IllegalArgumentException()
        }
        return worldRegionsRepository.observeProvinces(
            ProvincesRequest(
                countryCode = param.country,
                sortMap = mapOf(ProvincesSortOrderEntity.NAME to true)
            ),
            if (param.forceRefresh) ClientSource.Remote else null,
        )
    }
}
