/*
 * Koin definition body that creates the EnvironmentManager from the Android context registered
 * with Koin.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EnvironmentManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x6 : Function2<Scope, ParametersHolder, EnvironmentManager> {
    override fun invoke(scope: Scope, it: ParametersHolder): EnvironmentManager {
        // Koin throws here unless an Android context was registered when Koin was started.
        val context = scope.androidContext()
        return environmentManager(context)
    }
}
