/*
 * Picks the ClientState for the selected subscriber client by running checks in order. It returns
 * logged-out when not authenticated and NoClient when no client is selected. Otherwise the result
 * depends on the client's required info and the gym's account-creation setting.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.model.UseCase
import app.state.ClientState
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus

class GetSelectedSubscriberClientState(
    private val gymSettings: GetGymSettings,
    private val subscriberClientHasRequiredInfo: GetSubscriberClientHasRequiredInfo,
    private val selectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val userLoginStatus: GetUserLoginStatus,
) : UseCase<Unit, ClientState> {

    override suspend fun invoke(param: Unit?): ClientState {
        if (userLoginStatus() != LoginStatus.AUTHENTICATED) {
            return ClientState.LoggedOut(requestReauth = false)
        }

        val userSelectedClientId = selectedSubscriberClientId()
        // Gym settings are read before the null-id check, so they are fetched even when NoClient
        // is returned.
        val settings = gymSettings()
        
        if(userSelectedClientId == null) {
            return ClientState.NoClient
        }

        val requiredInfo = subscriberClientHasRequiredInfo()
        // Null settings or a null flag both count as account creation disabled.
        val canCreateProfile = settings?.enableCreateAccount == true

        // Branch order matters: if a profile is needed but creation is disabled and billing is
        // present, the result falls through to ClientOk(id).
        return when {
            requiredInfo.needsProfileCreation && canCreateProfile -> ClientState.Ready
            requiredInfo.missingBillingInfo -> ClientState.Pending
            else -> ClientState.ClientOk(userSelectedClientId)
        }
    }
}
