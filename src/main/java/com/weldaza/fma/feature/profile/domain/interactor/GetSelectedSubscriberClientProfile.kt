/*
 * Builds the profile state for the selected identity user at the selected location by gathering
 * both ids and handing them to GetSubscriberClientProfile. A missing user id and a null result
 * from that call both become ProfileState.Loading, so callers get a state rather than null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.client.profile.ProfileState
import app.model.UseCase
import app.repository.ClientSource
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import params.GetSubscriberClientProfileParam

class GetSelectedSubscriberClientProfile(
    private val getSubscriberClientProfile: GetSubscriberClientProfile,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId
) : UseCase<ClientSource, ProfileState> {
    override suspend fun invoke(clientSource: ClientSource?): ProfileState {
        val identityUserId = getSelectedIdentityUserId()
        if (identityUserId == null) {
            return ProfileState.Loading
        }

        val siteId = getSelectedLocationSubscriberId.getSuspending()
        // forceRefresh is true only when clientSource is NetworkWithSkipCache; a null source or
        // any other subtype passes false.
        val getSubscriberClientProfileParam = GetSubscriberClientProfileParam(
            identityUserId = identityUserId,
            siteId = siteId,
            forceRefresh = clientSource is ClientSource.NetworkWithSkipCache
        )

        return getSubscriberClientProfile(getSubscriberClientProfileParam) ?: ProfileState.Loading
    }
}
