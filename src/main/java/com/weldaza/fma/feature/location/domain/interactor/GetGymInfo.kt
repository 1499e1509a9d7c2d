package com.weldaza.fma.feature.location.domain.interactor

import app.model.Location3
import app.repository.LocationRepository
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.data.remote.service.GymApi
import credentials.CredentialsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.SiteAndLocationInfo
import owner.GetOwnerIdUseCase
import query.LocationQuery

/**
 * Loads a studio's information from the WAP server (kept in the session as its gym info) and gives the studio
 * with its Mindbody site. The WAP server is always asked: nothing is cached, so [forceRefresh] changes nothing.
 */
class GetGymInfo(
    private val gymApi: GymApi,
    private val locationRepository: LocationRepository,
    private val getOwnerId: GetOwnerIdUseCase,
    private val credentialsManager: CredentialsManager,
) {
    suspend operator fun invoke(gymId: Long, forceRefresh: Boolean): SiteAndLocationInfo {
        val gymInfo = gymApi.getGymInfo(gymId.toInt())
        credentialsManager.gymInfo = gymInfo
        val location = locationRepository.getLocations(LocationQuery(getOwnerId())).first { it.gymId == gymId }
        return SiteAndLocationInfo(location, subscriberId = gymInfo.siteId.toLong(), siteId = gymInfo.siteId.toLong())
    }

    /** The selected studio's gym info, as the session keeps it. */
    operator fun invoke(): Flow<GymInfo> = flow { emit(checkNotNull(credentialsManager.gymInfo) { "No studio selected" }) }

    /** The selected studio, as start-up loaded its information: the gym (its name) and its id. */
    suspend fun call(): SelectedStudio {
        val gymInfo = checkNotNull(credentialsManager.gymInfo) { "No studio selected" }
        val gym = locationRepository.getLocations(LocationQuery(getOwnerId()))
            .first { it.siteId == gymInfo.siteId.toLong() && it.locationId == gymInfo.siteLocationId.toLong() }
        return SelectedStudio(gym, gym.gymId)
    }

    data class SelectedStudio(val gym: Location3, val studioId: Long)
}
