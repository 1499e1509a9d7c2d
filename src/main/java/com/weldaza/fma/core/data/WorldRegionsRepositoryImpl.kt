/*
 * Countries are held as one list and provinces per country id; each get method fetches on a miss
 * or a Remote source, then sorts a copy per request, and each observe method wraps one such call.
 */
package com.weldaza.fma.core.data

import app.model.CountryEntity
import app.repository.ClientSource
import com.weldaza.fma.core.data.remote.service.WorldRegionApi
import kotlinx.coroutines.flow.flow
import repository.WorldRegionsRepository
import request.CountriesRequest
import app.model.AutoCompleteItem
import request.ProvincesRequest

/** Loads the world regions from the Connect API once, then answers from memory unless [ClientSource.Remote] is asked. */
class WorldRegionsRepositoryImpl(private val api: WorldRegionApi) : WorldRegionsRepository {
    /**
     * Null until the first fetch.
     */
    private var countries: List<CountryEntity>? = null
    private val provinces = mutableMapOf<Int, List<AutoCompleteItem>>()

    override suspend fun getCountries(request: CountriesRequest, source: ClientSource?): List<CountryEntity> {
        val all = countries.takeUnless { source == ClientSource.Remote }
            ?: api.getCountries().map { CountryEntity(it.id, it.name, it.code, it.phoneCode) }.also { countries = it }
        // With no sort entries the API order is kept; otherwise names are sorted ascending when
        // the first entry's value is true and reversed when false, so only that value matters.
        return if (request.sortMap.isEmpty()) all else all.sortedBy { it.name }.let { if (request.sortMap.values.first()) it else it.reversed() }
    }

    override fun observeCountries(request: CountriesRequest, source: ClientSource?) = flow { emit(getCountries(request, source)) }

    override suspend fun getProvinces(request: ProvincesRequest, source: ClientSource?): List<AutoCompleteItem> {
        val countryId = request.countryCode.id
        // Provinces are cached per country id, so a Remote request refetches only that country.
        val all = provinces[countryId].takeUnless { source == ClientSource.Remote }
            ?: api.getProvinces(countryId).map { AutoCompleteItem(it.id, it.name, it.code) }.also { provinces[countryId] = it }
        return if (request.sortMap.isEmpty()) all else all.sortedBy { it.name }.let { if (request.sortMap.values.first()) it else it.reversed() }
    }

    override fun observeProvinces(request: ProvincesRequest, source: ClientSource?) = flow { emit(getProvinces(request, source)) }
}
