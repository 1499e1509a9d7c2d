/*
 * Koin factory that binds ClassUriProvider to a new UriFactory. The factory has no dependencies,
 * and both the scope and the parameters go unused.
 */
package com.weldaza.fma.core.di

import app.deeplink.UriFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import uri.ClassUriProvider

internal object KoinModulesCoreModuleClosure1x3 : (Scope, ParametersHolder) -> ClassUriProvider {
    override fun invoke(
        scope: Scope,
        params: ParametersHolder,
    ): ClassUriProvider = UriFactory()
}
