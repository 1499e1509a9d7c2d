/*
 * Supplies IdentityAuthService as a new OAuthTokenServiceImpl built from the scope's
 * NetworkManager and EnvironmentManager.
 */
package com.weldaza.fma.core.di

import app.api2.NetworkManager
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.IdentityAuthService
import com.weldaza.fma.core.data.remote.service.OAuthTokenServiceImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides [IdentityAuthService] implemented via [OAuthTokenServiceImpl].
 */
internal object KoinModulesNetworkingCoreModuleClosure1x31 : Function2<Scope, ParametersHolder, IdentityAuthService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IdentityAuthService {
        // Both lookups are unqualified, so a default binding for each type must be resolvable in
        // this scope or scope.get throws before the service is constructed.
        return OAuthTokenServiceImpl(
            mbDataService = scope.get<NetworkManager>(),
            environmentManager = scope.get<EnvironmentManager>()
        )
    }
}
