/*
 * Supplies PasswordAuthorizationRepository as a PasswordAuthorizationRepositoryImpl assembled from
 * the TokenStorage under userStorageQualifier, the IdentityAuthService binding, the
 * EnvironmentManager and Gson.
 */
package com.weldaza.fma.core.di

import app.repository.PasswordAuthorizationRepository
import com.weldaza.fma.core.data.PasswordAuthorizationRepositoryImpl
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.IdentityAuthService
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the default [PasswordAuthorizationRepository] implementation.
 */
internal object KoinModulesNetworkingCoreModuleClosure1x32 :
    Function2<Scope, ParametersHolder, PasswordAuthorizationRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PasswordAuthorizationRepository {
        // userStorageQualifier is the same qualifier used for the second storage of
        // AnonymousUserTokenStorage and for tokenStorage in createAuthClientParamBuilder, so all
        // three receive whatever that one binding supplies.
        return PasswordAuthorizationRepositoryImpl(
            tokenStorage = scope.get<TokenStorage>(qualifier = userStorageQualifier),
            identityAuthService = scope.get<IdentityAuthService>(),
            environmentManager = scope.get<EnvironmentManager>(),
            gson = scope.get<Gson>()
        )
    }
}
