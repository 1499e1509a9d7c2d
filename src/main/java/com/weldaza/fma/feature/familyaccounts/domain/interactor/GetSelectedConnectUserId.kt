/*
 * Gets the selected connect profile for the given client source and parses its profileId into a
 * UserId with UserId.factory.fromString.
 */
package com.weldaza.fma.feature.familyaccounts.domain.interactor

import app.auth.model.UserId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile
import app.model.UseCase
import app.repository.ClientSource

class GetSelectedConnectUserId(
    private val getSelectedConnectUserProfile: GetSelectedConnectUserProfile
) : UseCase<ClientSource, UserId> {
    override suspend fun invoke(param: ClientSource): UserId {
        // A missing profile passes a null string here.
        return UserId.factory.fromString(
            getSelectedConnectUserProfile.getProfile(param)?.profileId
        )
    }
}
