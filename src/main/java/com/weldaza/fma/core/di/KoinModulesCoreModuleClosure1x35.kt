/*
 * Builds a GetSelectedLocation interactor for Koin, resolving its three dependencies from the
 * calling scope.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x35 : (Scope, ParametersHolder) -> GetSelectedLocation {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetSelectedLocation {
        // Each get() resolves by the parameter's type, and any unregistered dependency makes this
        // creation fail.
        return GetSelectedLocation(
            getOwnerId = scope.get(),
            locationRepository = scope.get(),
            getSelectedGymId = scope.get(),
        )
    }
}
