/*
 * Builds a user's connect profile, either as a flow that tracks the repository or as a single
 * suspending fetch. Both paths apply the same gym-settings rule, which blanks the profile image
 * URL when photos are hidden.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.model.ConnectUserProfile
import app.model.UseCase2 as UseCase
import params2.GetConnectUserProfileParam
import app.repository.ClientSource
import app.repository.ConnectUserProfileRepository

class GetConnectUserProfile(
    private val getGymSettings: GetGymSettings,
    private val connectUserProfileRepository: ConnectUserProfileRepository,
) : UseCase<GetConnectUserProfileParam, ConnectUserProfile> {
    override fun invoke(params: GetConnectUserProfileParam?): Flow<ConnectUserProfile> {
        if (params == null) {
            // A null params value throws before the repository is touched.
            throw DataNotFoundException("Missing param")
        }
        // The mode is ClientSource.Remote only when forceRefresh is true; otherwise it is null.
        val cached = connectUserProfileRepository.observeUserProfile(
            identityUserId = params.identityUserId,
            mode = ClientSource.Remote.takeIf { params.forceRefresh },
        )
        // getGymSettings is called again for every profile the flow emits.
        return cached.map { profile ->
            val url = getGymSettings().let { settings ->
                if (settings?.hideUserPhoto == true || profile.profileImageUrl.isEmpty()) "" else profile.profileImageUrl
            }
            profile.copy(profileImageUrl = url)
        }
    }

    /**
     * Fetches the profile once; the image URL is cleared when the gym settings don't allow it.
     * */
    suspend fun asSuspending(params: GetConnectUserProfileParam): ConnectUserProfile {
        // A null fetch result throws IllegalStateException with "No User Available".
        val profile = checkNotNull(
            connectUserProfileRepository.fetchUserProfile(
                identityUserId = params.identityUserId,
                mode = ClientSource.Remote.takeIf { params.forceRefresh },
            ),
        ) { "No User Available" }
        val url = getGymSettings().let { settings ->
            if (settings?.hideUserPhoto == true || profile.profileImageUrl.isEmpty()) "" else profile.profileImageUrl
        }
        return profile.copy(profileImageUrl = url)
    }
}
