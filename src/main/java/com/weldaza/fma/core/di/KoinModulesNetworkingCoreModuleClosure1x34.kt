/*
 * Supplies AuthRemoteDataSource as a BasicAuthorizationRepositoryImpl, giving it an
 * AuthRequestParam, the IdentityAuthService and the EnvironmentManager from the scope.
 */
package com.weldaza.fma.core.di

import app.repository.AuthRemoteDataSource
import com.weldaza.fma.core.data.BasicAuthorizationRepositoryImpl
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.IdentityAuthService
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the default [AuthRemoteDataSource] implementation.
 */
internal object KoinModulesNetworkingCoreModuleClosure1x34 :
    Function2<Scope, ParametersHolder, AuthRemoteDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthRemoteDataSource {
        // The AuthRequestParam is picked by anonymousStorageQualifier;
        // KoinModulesNetworkingCoreModuleClosure1x24 requests this type under both that and
        // anonymousTokenStorageQualifier, so the qualifier decides which binding arrives here.
        return BasicAuthorizationRepositoryImpl(
            anonymousAuthRequestParam = scope.get<AuthRequestParam>(anonymousStorageQualifier),
            identityAuthService = scope.get<IdentityAuthService>(),
            environmentManager = scope.get<EnvironmentManager>()
        )
    }
}
