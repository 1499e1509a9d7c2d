package com.weldaza.fma.feature.authentication.domain.interactor

import app.model.UseCase
import app.repository.AuthRemoteDataSource
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

/**
 * Gets a new anonymous token from the identity server, stores it as the anonymous token and gives it.
 */
class GetAnonymousToken(
    private val repository: AuthRemoteDataSource
) : UseCase<Unit, AccessToken> {

    override suspend fun invoke(param: Unit?): AccessToken {
        return repository.requestAnonymousToken()
    }
}
