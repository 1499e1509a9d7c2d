package repository

import app.model.CountryEntity
import app.repository.ClientSource
import kotlinx.coroutines.flow.Flow
import request.CountriesRequest

/** The countries; [ClientSource.Remote] reloads them from the server. */
interface WorldRegionsRepository {
    suspend fun getCountries(request: CountriesRequest, source: ClientSource?): List<CountryEntity>
    fun observeCountries(request: CountriesRequest, source: ClientSource?): Flow<List<CountryEntity>>
}
