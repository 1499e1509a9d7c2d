package app.repository

import app.model.CheckUserEntity
import app.model.Location3
import com.weldaza.fma.model.WapGlobalSettings
import kotlinx.coroutines.flow.Flow
import query.LocationQuery

/**
 * The owner's studios and the owner's app registration, from the WAP server.
 */
interface LocationRepository {
    suspend fun getLocations(query: LocationQuery): List<Location3>

    fun observeLocations(query: LocationQuery): Flow<List<Location3>>

    suspend fun getLocationDetails(ownerId: Int): CheckUserEntity

    /** The owner's app-wide settings (check_user's settings; the defaults when the server sends none). */
    suspend fun getLocation(ownerId: Int): WapGlobalSettings

    fun observeLocation(ownerId: Int): Flow<WapGlobalSettings>
}
