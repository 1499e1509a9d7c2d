/*
 * Reads the country list from the world regions repository, either once through loadCountries or
 * as an observed Flow through invoke. Both build the same request with NAME mapped to true in the
 * sort map. forceRefresh chooses ClientSource.Remote; otherwise null is passed and the source is
 * left to the repository.
 */
package com.weldaza.fma.feature.login.domain.interactor

import com.weldaza.fma.core.domain.CountriesSortOrderEntity
import kotlinx.coroutines.flow.Flow
import app.model.CountryEntity
import model.FlowUseCase
import params3.GetCountriesParam
import app.repository.ClientSource
import repository.WorldRegionsRepository
import request.CountriesRequest

/**
 * Use case for getting the list of countries from the world region repository.
 */
class GetCountries(
    private val worldRegionsRepository: WorldRegionsRepository
) : FlowUseCase<GetCountriesParam, List<CountryEntity>> {

    /**
     * The default parameter lets callers load without building one.
     */
    suspend fun loadCountries(param: GetCountriesParam = GetCountriesParam()): List<CountryEntity> {
        return worldRegionsRepository
            .getCountries(
                CountriesRequest(
                    sortMap = mapOf(CountriesSortOrderEntity.NAME to true)
                ),
                if (param.forceRefresh) ClientSource.Remote else null,
            )
    }

    override fun invoke(param: GetCountriesParam?): Flow<List<CountryEntity>> {
        // Unlike loadCountries, a null parameter is rejected here with IllegalArgumentException
        // instead of falling back to a default.
        if (param == null) {
            throw IllegalArgumentException()
        }
        return worldRegionsRepository.observeCountries(
            CountriesRequest(
                sortMap = mapOf(CountriesSortOrderEntity.NAME to true)
            ),
            if (param.forceRefresh) ClientSource.Remote else null,
        )
    }
}
