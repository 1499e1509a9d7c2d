/*
 * Koin definition that assembles AuthClientParam through provideAuthClientParam from
 * environmentManager, getAnonymousToken and authRequestParamAnonymous, all resolved from the
 * scope.
 */
package com.weldaza.fma.core.di

import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthClientParam
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x22 : Function2<Scope, ParametersHolder, AuthClientParam> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): AuthClientParam =
    provideAuthClientParam(
      environmentManager = scope.get(),
      getAnonymousToken = scope.get(),
      authRequestParamAnonymous = scope.get(
        qualifier = anonymousStorageQualifier
      )
    )
}
