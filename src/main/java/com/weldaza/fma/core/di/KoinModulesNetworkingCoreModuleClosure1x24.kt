/*
 * Supplies Koin with an AuthClientParam: it resolves the client configuration, two
 * AuthRequestParam bindings, the GetAnonymousToken interactor, a TokenStorage and the logout
 * reporting service, passes them to createAuthClientParamBuilder, and returns only the tokenParam
 * of that result.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.authentication.domain.interactor.GetAnonymousToken
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthClientParam
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import com.mindbodyonline.android.auth.okhttp.domain.model.ClientConfiguration
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import app.repository.UserLogoutReportingService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x24 : Function2<Scope, ParametersHolder, AuthClientParam> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthClientParam {
        // Named arguments are evaluated top to bottom, so every scope.get runs before the builder
        // function does; a missing binding throws at its lookup and nothing is built.
        return createAuthClientParamBuilder(
            configuration = scope.get<ClientConfiguration>(),
            anonymousAuthRequestParam = scope.get<AuthRequestParam>(anonymousTokenStorageQualifier),
            tokenRefresher = scope.get<GetAnonymousToken>(),
            tokenParam = scope.get<AuthRequestParam>(anonymousStorageQualifier),
            tokenStorage = scope.get<TokenStorage>(userStorageQualifier),
            userLogoutReportingService = scope.get<UserLogoutReportingService>()
        ).tokenParam
    }
}
