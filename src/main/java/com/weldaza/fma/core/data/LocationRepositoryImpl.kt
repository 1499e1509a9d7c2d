package com.weldaza.fma.core.data

import app.model.CheckUserEntity
import app.model.Location2
import app.model.Location3
import app.repository.LocationRepository
import com.weldaza.fma.BuildConfig
import com.weldaza.fma.core.data.remote.service.GymApi
import com.weldaza.fma.core.domain.WapVersionStateEntity
import com.weldaza.fma.model.WapGlobalSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import query.LocationQuery

class LocationRepositoryImpl(
    private val gymApi: GymApi,
) : LocationRepository {

    override suspend fun getLocations(query: LocationQuery): List<Location3> =
        gymApi.getAllGyms(query.ownerId)
            .mapNotNull { it.gym }
            .filter { gym -> query.filter == null || gym.name.orEmpty().contains(query.filter, ignoreCase = true) }
            .take(query.limit)
            .map { gym ->
                Location3(
                    gymId = gym.id?.toLongOrNull() ?: 0L,
                    siteId = gym.studioId?.toLong() ?: 0L,
                    locationId = gym.locationId?.toLong() ?: 0L,
                    name = gym.name.orEmpty(),
                    country = gym.country,
                    state = gym.state,
                    city = gym.city,
                    address = gym.address,
                    studio = gym.studio,
                    latitude = gym.latitude,
                    longitude = gym.longitude,
                    isFavorite = gym.isFavorite,
                )
            }

    override fun observeLocations(query: LocationQuery): Flow<List<Location3>> = flow {
        emit(getLocations(query))
    }

    override suspend fun getLocationDetails(ownerId: Int): CheckUserEntity {
        val checkUser = gymApi.checkUser(ownerId, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toLong())
        val versionState = when {
            checkUser.isVersionObsolete() -> WapVersionStateEntity.VERSION_OBSOLETE
            checkUser.isVersionDeprecated() -> WapVersionStateEntity.VERSION_DEPRECATED
            else -> WapVersionStateEntity.VERSION_ACTIVE
        }
        return CheckUserEntity(registered = checkUser.enabled, wapVersionStateEntity = versionState)
    }

    override suspend fun getLocation(ownerId: Int): Location2 =
        gymApi.checkUser(ownerId, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toLong())
            .let { Location2(it.studioName, it.settings ?: WapGlobalSettings.DEFAULT) }

    override fun observeLocation(ownerId: Int): Flow<Location2> = flow { emit(getLocation(ownerId)) }
}
