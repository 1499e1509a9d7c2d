package com.weldaza.fma.feature.navigation.domain.interactor

import app.client.profile.AllowCreateSubscriberClientProfileResult
import app.model.UseCase
import app.state.SubscriberClientRequiredInfoResult
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedUserBusinessLink
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import params.GetUserProfileParam
import request.BusinessLinkParams

/**
 * Whether the selected user may book at the selected site as they are: a client of the site (linked to it) has the
 * site's required information and billing set up there; someone who is not may become one in the app where the site
 * lets new clients create their accounts.
 */
class GetSubscriberClientHasRequiredInfo(
    private val getSelectedUserBusinessLink: GetSelectedUserBusinessLink,
    private val getSiteSettings: GetSiteSettings,
) : UseCase<GetUserProfileParam, SubscriberClientRequiredInfoResult> {
    override suspend fun invoke(param: GetUserProfileParam?): SubscriberClientRequiredInfoResult {
        val isClient = getSelectedUserBusinessLink(BusinessLinkParams())?.businessLink != null
        return SubscriberClientRequiredInfoResult(
            hasBillingInfo = isClient,
            hasRequiredFields = isClient,
            canCreateProfile = AllowCreateSubscriberClientProfileResult(
                getSiteSettings.asSuspending().allowNewClientsToCreateAccounts, null, null,
            ),
        )
    }
}
