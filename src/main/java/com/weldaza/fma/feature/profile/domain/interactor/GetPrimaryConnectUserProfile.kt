/*
 * Looks up the primary user's identity id and passes it to GetConnectUserProfile, as a Flow or as
 * a one-shot suspending call. Both paths read the identity first, then build the profile request
 * from its userId and the refresh flag.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import app.model.ConnectUserProfile
import app.model.UseCase2 as FlowUseCase
import params2.GetConnectUserProfileParam
import params2.GetPrimaryConnectUserProfileParam

class GetPrimaryConnectUserProfile(
    private val getConnectUserProfile: GetConnectUserProfile,
    private val getPrimaryUserIdentityInfo: GetPrimaryUserIdentityInfo,
) : FlowUseCase<GetPrimaryConnectUserProfileParam, ConnectUserProfile> {

    override fun invoke(param: GetPrimaryConnectUserProfileParam?): Flow<ConnectUserProfile> = flow {
        // This runs again on each collection, so a missing primary identity fails the flow with
        // DataNotFoundException before any profile is requested.
        val userId = getPrimaryUserIdentityInfo()?.userId ?: throw DataNotFoundException()
        // A null param means no forced refresh, and the inner flow's values are re-emitted
        // unchanged.
        emitAll(
            getConnectUserProfile.invoke(
                GetConnectUserProfileParam(
                    identityUserId = userId,
                    forceRefresh = param?.forceRefresh == true,
                )
            )
        )
    }

    suspend fun asSuspending(
        param: GetPrimaryConnectUserProfileParam,
    ): ConnectUserProfile {
        // Unlike invoke, this path throws IllegalStateException in two cases: when there is no
        // identity and when the profile result is null.
        val userId = getPrimaryUserIdentityInfo()?.userId ?: error("No User Available")
        return checkNotNull(
            getConnectUserProfile.asSuspending(
                GetConnectUserProfileParam(
                    identityUserId = userId,
                    forceRefresh = param.forceRefresh,
                )
            )
        ) { "No User Available" }
    }
}
