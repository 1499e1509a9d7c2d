/*
 * Koin definition that builds TokenStorage from the Android context, a Gson resolved from the
 * scope and the fixed key prefix "token_key".
 */
package com.weldaza.fma.core.di

import org.koin.android.ext.koin.androidContext
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x18 : Function2<Scope, ParametersHolder, TokenStorage> {
  /**
   * androidContext() throws if Koin was started without an Android context.
   */
  override fun invoke(scope: Scope, parameters: ParametersHolder): TokenStorage =
    provideTokenStorage(
      context = scope.androidContext(),
      gson = scope.get(),
      keyPrefix = "token_key"
    )
}
