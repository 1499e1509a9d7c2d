/*
 * Asks the identity service for a token scoped to the current environment's endpoint, converts it
 * to an AccessToken, and hands it to the shared anonymous request parameter before returning it.
 */
package com.weldaza.fma.core.data

import app.fenrolor.toAccessToken
import app.repository.AuthRemoteDataSource
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.IdentityAuthService

/**
 * Gets anonymous tokens with the app's client credentials (client credentials grant) and keeps the last one in
 * [anonymousAuthRequestParam].
 */
class BasicAuthorizationRepositoryImpl(
    private val anonymousAuthRequestParam: AuthRequestParam,
    private val identityAuthService: IdentityAuthService,
    private val environmentManager: EnvironmentManager,
) : AuthRemoteDataSource {

    override suspend fun requestAnonymousToken(): AccessToken {
        // The scope is read from the endpoint on each call, so after an environment switch the
        // next token carries the new scope.
        val token = identityAuthService.getClientToken(
            scope = environmentManager.getEndpoint().authScope,
            grantType = "client_credentials",
        ).toAccessToken()
        // This is stored before returning, so readers of anonymousAuthRequestParam hold the same
        // token the caller gets. A failed request throws before this line and leaves the previous
        // token in place.
        anonymousAuthRequestParam.setToken(token)
        return token
    }
}
