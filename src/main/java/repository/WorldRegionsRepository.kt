package repository

import app.model.CountryEntity
import app.repository.ClientSource
import kotlinx.coroutines.flow.Flow
import request.CountriesRequest
import app.model.AutoCompleteItem
import request.ProvincesRequest

/** The countries; [ClientSource.Remote] reloads them from the server. */
interface WorldRegionsRepository {
    suspend fun getCountries(request: CountriesRequest, source: ClientSource?): List<CountryEntity>
    fun observeCountries(request: CountriesRequest, source: ClientSource?): Flow<List<CountryEntity>>

    /** The provinces (states) of a country, for the auto-complete fields. */
    suspend fun getProvinces(request: ProvincesRequest, source: ClientSource?): List<AutoCompleteItem>
    fun observeProvinces(request: ProvincesRequest, source: ClientSource?): Flow<List<AutoCompleteItem>>
}
