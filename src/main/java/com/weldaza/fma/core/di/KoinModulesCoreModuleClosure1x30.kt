/*
 * Koin factory for ConnectV3Api that passes an environment manager, a network manager and the
 * application to createConnectV3Api.
 */
package com.weldaza.fma.core.di

import connect.ConnectV3Api
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x30 : (Scope, ParametersHolder) -> ConnectV3Api {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ConnectV3Api =
        createConnectV3Api(
            environmentManager = scope.get(),
            context = scope.androidApplication(),
            networkManager = scope.get(),
        )
}
