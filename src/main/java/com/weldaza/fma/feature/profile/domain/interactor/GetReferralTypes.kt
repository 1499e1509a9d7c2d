package com.weldaza.fma.feature.profile.domain.interactor

import app.model.ReferralOption
import com.weldaza.fma.core.data.remote.service.ClientSettingsApi
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId

/** The ways the selected studio lets a client say they were referred. */
class GetReferralTypes(
    private val api: ClientSettingsApi,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
) {
    suspend operator fun invoke(): List<ReferralOption> =
        api.getReferralTypes(getSelectedLocationSubscriberId.getSuspending().value).map(::ReferralOption)
}
