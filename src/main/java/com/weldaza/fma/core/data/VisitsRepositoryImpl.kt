package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.remote.service.VisitApi
import params.SignInVisitParams
import repository.VisitsRepository

class VisitsRepositoryImpl(private val visitApi: VisitApi) : VisitsRepository {
    override suspend fun signIn(siteId: String, visitId: Long) {
        visitApi.signInToClasses(siteId, visitId, SignInVisitParams())
    }
}
