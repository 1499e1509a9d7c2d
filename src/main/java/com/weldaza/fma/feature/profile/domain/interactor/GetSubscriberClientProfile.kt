/*
 * Builds a client's profile state from four lookups. The connect user profile, business link and
 * subscriber client profile are fetched concurrently. The check-in id is fetched once the business
 * link supplies a client id. All results are combined into an Available state holding one
 * ClientProfile. A null business link or null profile gives Loading instead, and any thrown
 * exception other than cancellation gives Error.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.client.profile.ProfileState
import app.model.UseCase
import app.repository.ClientSource
import app.repository.SubscriberClientProfileRepository
import request.BusinessLinkRequest
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetUserBusinessLink
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.profile.domain.ClientProfile
import params.GetSubscriberClientProfileParam
import params.SubscriberClientIdParams
import params2.GetConnectUserProfileParam
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetSubscriberClientProfile(
    private val repository: SubscriberClientProfileRepository,
    private val getUserBusinessLink: GetUserBusinessLink,
    private val getConnectUserProfile: GetConnectUserProfile,
    private val getSubscriberClientCheckInId: GetSubscriberClientCheckInId
) :
    UseCase<GetSubscriberClientProfileParam, ProfileState> {
    override suspend fun invoke(param: GetSubscriberClientProfileParam?): ProfileState {
        return try {
            // A null param throws IllegalArgumentException here, which the catch below turns into
            // an Error state instead of letting it propagate.
            val params = requireNotNull(param) { "Missing param" }
            val identityUserId = params.identityUserId
            val siteId = params.siteId
            // Only a forced refresh passes an explicit source to the repository; otherwise null is
            // passed.
            val source = if (params.forceRefresh) ClientSource.NetworkWithSkipCache(false) else null

            coroutineScope {
                val connectUserProfileDeferred =
                    async { getConnectUserProfile.asSuspending(GetConnectUserProfileParam(identityUserId, params.forceRefresh)) }
                val businessLinkDeferred = async { getUserBusinessLink(BusinessLinkRequest(identityUserId, siteId, params.forceRefresh)) }
                val profileDeferred = async { repository.getSubscriberClientProfile(identityUserId, siteId, source) }

                // Awaited first because the check-in lookup needs its clientId. Returning Loading
                // still waits, since coroutineScope does not complete until the children already
                // started have finished.
                val fetchedSubscriberClient = businessLinkDeferred.await() ?: return@coroutineScope ProfileState.Loading

                val checkInIdDeferred = async {
                    getSubscriberClientCheckInId(
                        SubscriberClientIdParams(SubscriberClientId(fetchedSubscriberClient.clientId))
                    )
                }

                val fetchedSubscriberClientProfile = profileDeferred.await() ?: return@coroutineScope ProfileState.Loading

                val fetchedConnectUserProfile = connectUserProfileDeferred.await()
                val qrCodeId = checkInIdDeferred.await()
                ProfileState.Available(
                    ClientProfile(
                        subscriberClient = fetchedSubscriberClient,
                        subscriberClientProfile = fetchedSubscriberClientProfile,
                        connectUserProfile = fetchedConnectUserProfile,
                        checkInClientId = qrCodeId
                    )
                )
            }
        } catch (ex: Exception) {
            // Rethrown so that cancelling the caller propagates rather than being reported as an
            // Error state. A failing child cancels its siblings, and its exception reaches this
            // catch through coroutineScope.
            if (ex is CancellationException) throw ex
            ProfileState.Error(ex)
        }
    }
}
