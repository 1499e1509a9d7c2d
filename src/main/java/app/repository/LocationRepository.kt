package app.repository

import app.model.CheckUserEntity
import app.model.Location2
import app.model.Location3
import kotlinx.coroutines.flow.Flow
import query.LocationQuery

/**
 * The owner's studios and the owner's app registration, from the WAP server.
 */
interface LocationRepository {
    suspend fun getLocations(query: LocationQuery): List<Location3>

    fun observeLocations(query: LocationQuery): Flow<List<Location3>>

    suspend fun getLocationDetails(ownerId: Int): CheckUserEntity

    suspend fun getLocation(ownerId: Int): Location2

    fun observeLocation(ownerId: Int): Flow<Location2>
}
