/*
 * Koin definition that builds a ClassSessionRepository around a networkManager resolved by type
 * from the scope; call-time parameters are ignored.
 */
package com.weldaza.fma.core.di

import app.api2.ClassSessionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x8 : Function2<Scope, ParametersHolder, ClassSessionRepository> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ClassSessionRepository =
    ClassSessionRepository(
      networkManager = scope.get()
    )
}
