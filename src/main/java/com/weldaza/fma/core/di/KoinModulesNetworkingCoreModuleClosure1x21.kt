/*
 * Koin definition that exposes the TokenStorage registered under anonymousStorageQualifier as an
 * AuthRequestParam, paralleling the userStorageQualifier lookup in Closure1x19.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthRequestParam
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x21 : Function2<Scope, ParametersHolder, AuthRequestParam> {
  /**
   * Koin throws at resolution time if no TokenStorage is bound to this qualifier.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): AuthRequestParam =
    scope.get<TokenStorage>(
      qualifier = anonymousStorageQualifier
    )
}
