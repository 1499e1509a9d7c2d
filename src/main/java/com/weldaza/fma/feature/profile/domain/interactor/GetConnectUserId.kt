/*
 * Resolves the connect user id for an identity user id by fetching that user's profile. An
 * identity id given in the param takes priority; otherwise the selected identity info supplies it.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.auth.model.UserId
import app.model.UseCase
import app.repository.ConnectUserProfileRepository
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import params.GetConnectUserParam

class GetConnectUserId(
    private val connectUserProfileRepository: ConnectUserProfileRepository,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
) : UseCase<GetConnectUserParam?, UserId> {
    override suspend fun invoke(param: GetConnectUserParam?): UserId {
        val identityUserId: IdentityUserId? =
            param?.identityUserId ?: getSelectedUserIdentityInfo()?.identityUserId

        // Throws DataNotFoundException when no identity id is found, or when the fetched profile
        // or its id is null; the mode is null when no param is given.
        return connectUserProfileRepository
            .fetchUserProfile(
                identityUserId = identityUserId ?: throw DataNotFoundException(),
                mode = param?.source
            )?.id ?: throw DataNotFoundException()
    }
}
