/*
 * Koin factory that builds GetLocationFlow from two dependencies resolved by type alone, without a
 * qualifier. The parameters holder is ignored.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x13 : (Scope, ParametersHolder) -> GetLocationFlow {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): GetLocationFlow {
        // Each unqualified get fails at resolution unless a matching unqualified binding exists.
        return GetLocationFlow(
            locationRepository = scope.get(),
            getOwnerId = scope.get(),
        )
    }
}
