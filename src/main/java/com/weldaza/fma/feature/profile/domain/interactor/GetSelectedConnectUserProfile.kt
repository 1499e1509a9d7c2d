/*
 * Resolves the connect user profile for the selected user identity in three ways.
 * loadSelectedUserProfile does a one-shot suspending lookup, invoke follows identity changes as a
 * flow, and currentProfile reads the repository's current value without any lookup. In both
 * lookups, the second GetConnectUserProfileParam flag is true only for ClientSource.Remote, while
 * null or any other source passes false.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.ConnectUserProfile
import app.model.UseCase2
import app.repository.ClientSource
import app.repository.SelectedUserConnectProfileRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import params2.GetConnectUserProfileParam

class GetSelectedConnectUserProfile(
    private val getConnectUserProfile: GetConnectUserProfile,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val selectedUserConnectProfileRepository: SelectedUserConnectProfileRepository,
) : UseCase2<ClientSource, ConnectUserProfile?> {

    /**
     * Returns null without calling the profile use case when there is no identity info or its
     * identityUserId is null.
     */
    suspend fun loadSelectedUserProfile(param: ClientSource? = null): ConnectUserProfile? =
        getSelectedUserIdentityInfo()?.identityUserId?.let { identityUserId ->
            getConnectUserProfile.asSuspending(
                GetConnectUserProfileParam(
                    identityUserId,
                    param == ClientSource.Remote,
                )
            )
        }

    fun currentProfile(): ConnectUserProfile? {
        return selectedUserConnectProfileRepository.getCurrentProfile()
    }

    /**
     * flatMapLatest drops the previous profile flow whenever the identity changes, and a null
     * identity emits a single null.
     */
    override fun invoke(param: ClientSource?): Flow<ConnectUserProfile?> =
        getSelectedUserIdentityInfo.observe().flatMapLatest { identityInfo ->
            identityInfo?.let {
                getConnectUserProfile(
                    GetConnectUserProfileParam(
                        it.identityUserId,
                        param == ClientSource.Remote,
                    )
                )
            } ?: flowOf(null)
        }
}
