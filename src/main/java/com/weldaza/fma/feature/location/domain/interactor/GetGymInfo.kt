package com.weldaza.fma.feature.location.domain.interactor

import app.repository.LocationRepository
import com.weldaza.fma.core.data.remote.service.GymApi
import credentials.CredentialsManager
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
}
