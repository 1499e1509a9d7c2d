/*
 * Hands Koin the object returned by NetworkManager.getInstance rather than constructing a
 * NetworkManager, so Koin does not create it; scope and parameters go unused.
 */
package com.weldaza.fma.core.di

import app.api2.NetworkManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x25 : Function2<Scope, ParametersHolder, NetworkManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NetworkManager {
        return NetworkManager.getInstance()
    }
}
