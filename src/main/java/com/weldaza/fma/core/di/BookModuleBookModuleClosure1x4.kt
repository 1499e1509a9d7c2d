/*
 * Koin definition that yields the SyreNixApi.Environment by passing the scope's environment
 * manager to syreNixEnvironment and returning its result unchanged.
 */
package com.weldaza.fma.core.di

import com.mindbodyonline.syrenix.api.SyreNixApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BookModuleBookModuleClosure1x4 : Function2<Scope, ParametersHolder, SyreNixApi.Environment> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SyreNixApi.Environment {
        return syreNixEnvironment(
            environmentManager = scope.get(),
        )
    }
}
