/*
 * Koin definition that builds a ClassRequestBuilder, passing its single dependency by position, so
 * the type resolved is the one that constructor parameter declares.
 */
package com.weldaza.fma.core.di

import app.api2.ClassRequestBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x9 : Function2<Scope, ParametersHolder, ClassRequestBuilder> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ClassRequestBuilder =
    ClassRequestBuilder(
      scope.get()
    )
}
