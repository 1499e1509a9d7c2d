/*
 * Checks a user into a class visit and reads a visit's cancellation policy.
 */
package com.weldaza.fma.core.data

import app.model.SiteId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

import com.weldaza.fma.core.data.remote.service.VisitApi
import params.SignInVisitParams
import repository.VisitsRepository

class VisitsRepositoryImpl(private val visitApi: VisitApi) : VisitsRepository {
    override suspend fun signIn(siteId: String, visitId: Long) {
        visitApi.signInToClasses(siteId, visitId, SignInVisitParams())
    }

    /**
     * The API takes the site id before the user id, the reverse of this method's parameters.
     */
    override suspend fun getCancellationPolicy(identityUserId: IdentityUserId, subscriberId: SiteId, visitId: Long) =
        visitApi.getCancellationPolicy(subscriberId.value, identityUserId.value, visitId)
}
