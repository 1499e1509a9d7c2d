/*
 * Builds the primary user's client profile state for the currently selected site. It reads the
 * primary identity, then the selected location's subscriber id, and passes both to
 * GetSubscriberClientProfile.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.model.UseCase
import params.GetSubscriberClientProfileParam
import app.repository.ClientSource
import app.client.profile.ProfileState

class GetPrimarySubscriberClientProfile(
    private val getSubscriberClientProfile: GetSubscriberClientProfile,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) : UseCase<ClientSource, ProfileState> {
    override suspend fun invoke(param: ClientSource?): ProfileState {
        // A missing identity and a null lookup result both give ProfileState.Loading instead of an
        // error.
        val identityUser = getPrimaryUserIdentityInfo()
            ?: return ProfileState.Loading
        val selectedSiteId = getSelectedLocationSubscriberId.getSuspending()
        // Only ClientSource.NetworkWithSkipCache forces a refresh; null and every other source use
        // the normal path.
        return getSubscriberClientProfile.invoke(
            GetSubscriberClientProfileParam(
                identityUserId = identityUser.userId,
                siteId = selectedSiteId,
                forceRefresh = param is ClientSource.NetworkWithSkipCache,
            )
        ) ?: ProfileState.Loading
    }
}
