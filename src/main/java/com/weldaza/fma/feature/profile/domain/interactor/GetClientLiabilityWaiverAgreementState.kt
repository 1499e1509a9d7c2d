/*
 * Reports whether the selected client has agreed to the liability waiver, based on the cached
 * profile state; the param is never read.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.client.profile.ProfileState
import app.model.UseCase
import app.repository.ClientSource
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.toLiabilityWaiverAgreementState
import params.GetClientLiabilityWaiverAgreementStateParam

class GetClientLiabilityWaiverAgreementState(
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
) : UseCase<GetClientLiabilityWaiverAgreementStateParam?, LiabilityWaiverAgreementState> {
    override suspend fun invoke(param: GetClientLiabilityWaiverAgreementStateParam?): LiabilityWaiverAgreementState {
        // Only the cache is read here, so this lookup never triggers a fresh fetch.
        val state = getSelectedSubscriberClientProfile(ClientSource.Cache)
        return when (state) {
            is ProfileState.Available -> {
                state.profile.client.isLiabilityWaiverAgreed.toLiabilityWaiverAgreementState()
            }

            is ProfileState.Error -> {
                // Profile errors are rethrown to the caller rather than turned into a waiver
                // state.
                throw state.throwable
            }

            // While the profile is still loading, the waiver counts as not agreed.
            ProfileState.Loading -> LiabilityWaiverAgreementState.NO
        }
    }
}
