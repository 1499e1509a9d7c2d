/*
 * Saves edits from the profile editor for the selected subscriber location and returns the
 * reloaded profile. The order matters: the connect user profile and subscriber id are loaded first
 * because the mapper needs both. The update is then written, and the profile is read back with
 * forceRefresh so the result reflects the write rather than cached data.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.client.profile.ProfileState
import app.model.UseCase
import app.repository.SubscriberClientProfileRepository
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.presentation.mapper.toSubscriberClientProfile
import params.GetSubscriberClientProfileParam

class UpdateSubscriberClientProfile(
    private val subscriberClientProfileRepository: SubscriberClientProfileRepository,
    private val getSelectedConnectUserProfile: GetSelectedConnectUserProfile,
    private val getSubscriberId: GetSelectedLocationSubscriberId,
    private val getSubscriberClientProfile: GetSubscriberClientProfile,
) : UseCase<SubscriberClientProfileEditorState, ProfileState> {

    override suspend fun invoke(param: SubscriberClientProfileEditorState?): ProfileState {
        // A null editor state has nothing to save, so it fails at once with no message.
        if (param == null) {
            throw IllegalArgumentException()
        }

        // Without a selected connect profile there is no identityUserId to map or reload with, so
        // nothing is written.
        val userProfile = getSelectedConnectUserProfile.loadSelectedUserProfile() ?: throw DataNotFoundException(
            "A connect profile must be configured before adding a subscriber user"
        )

        val subscriberId = getSubscriberId.getSuspending()

        val subscriberClientProfile = param.toSubscriberClientProfile(userProfile, subscriberId)

        subscriberClientProfileRepository.updateSubscriberClientProfile(subscriberClientProfile)

        // The subscriberId is passed as siteId. A null result from the reload throws the same
        // message as a missing connect profile.
        return getSubscriberClientProfile(
            GetSubscriberClientProfileParam(
                identityUserId = userProfile.identityUserId,
                siteId = subscriberId,
                forceRefresh = true
            )
        ) ?: throw DataNotFoundException(
            "A connect profile must be configured before adding a subscriber user"
        )
    }
}
