/*
 * Builds a cold flow that requests a fresh verification link for the selected user at the selected
 * location and emits that user's profile. Nothing runs until the flow is collected. If any of the
 * identity data is missing, the flow completes without emitting anything.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.model.ConnectUserProfile
import model.FlowUseCase
import app.repository.ConnectUserProfileRepository
import request.NewVerificationLinkRequest

/**
 * Interactor responsible for requesting a new verification link for the currently selected user.
 */
class RequestNewVerificationLink(
    private val getSelectedLocation: GetSelectedLocation,
    private val connectUserProfileRepository: ConnectUserProfileRepository,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
) : FlowUseCase<Unit, ConnectUserProfile> {
    /**
     * Request a verification email with a new link
     *
     * @return Flow<ConnectUserProfile>
     */
    override fun invoke(param: Unit): Flow<ConnectUserProfile> = flow {
        // This is read before the identity checks, so it runs even when the flow later ends empty.
        val selectedLocation = getSelectedLocation.getOwnerId()
        val userIdentityInfo =
            getSelectedUserIdentityInfo.getOrNull() ?: return@flow

        val identityUserId = userIdentityInfo.identityUserId ?: return@flow

        // A null profile also completes the flow with no emission.
        connectUserProfileRepository.getProfile(identityUserId)
            ?.let { connectUserProfile ->
                val newVerificationFlow = connectUserProfileRepository.requestNewVerificationLink(
                    NewVerificationLinkRequest(
                        profileId = connectUserProfile.profileId.value,
                        studioId = selectedLocation.studioId
                    )
                )

                // Each value from the request flow is replaced by the profile fetched before the
                // request. Collectors therefore get that earlier profile once per upstream
                // emission, not data taken from the response.
                emitAll(newVerificationFlow.map { connectUserProfile })
            }
    }
}
