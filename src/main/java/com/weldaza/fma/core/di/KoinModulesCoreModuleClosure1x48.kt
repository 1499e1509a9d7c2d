/*
 * Koin definition that returns the legacy implementation whenever a ClassService is requested.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.ClassService
import com.weldaza.fma.core.data.remote.service.ClassServiceLegacyImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x48 : Function2<Scope, ParametersHolder, ClassService> {
  /**
   * Each scope.get() takes its type from the named constructor parameter, and Koin throws if any
   * of the three has no definition.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): ClassService =
    ClassServiceLegacyImpl(
      classRequestBuilder = scope.get(),
      getUserLoginStatus = scope.get(),
      getSelectedUserIdentityInfo = scope.get()
    )
}
