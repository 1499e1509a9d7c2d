/*
 * Koin definition that returns LocalDataCache.getInstance() instead of constructing a cache, so
 * Koin hands out whatever instance that accessor yields.
 */
package com.weldaza.fma.core.di

import app.api2.LocalDataCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x7 : Function2<Scope, ParametersHolder, LocalDataCache> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): LocalDataCache =
    LocalDataCache.getInstance()
}
