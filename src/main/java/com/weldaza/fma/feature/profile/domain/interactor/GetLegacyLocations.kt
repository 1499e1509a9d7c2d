package com.weldaza.fma.feature.profile.domain.interactor

import app.repository.ConnectUserProfileRepository
import com.mindbodyonline.domain.Location

/**
 * The Connect locations of the sites where the signed-in user is a client; none when nobody is signed in.
 */
class GetLegacyLocations(
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val connectUserProfileRepository: ConnectUserProfileRepository,
) {
    suspend operator fun invoke(): List<Location> =
        getPrimaryUserIdentityInfo()?.let { connectUserProfileRepository.fetchLegacyLocations(it.userId) }.orEmpty()
}
