/*
 * Koin definition that supplies the Gson from provideGson, without reading the scope or
 * parameters.
 */
package com.weldaza.fma.core.di

import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x2 : Function2<Scope, ParametersHolder, Gson> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): Gson =
    provideGson()
}
