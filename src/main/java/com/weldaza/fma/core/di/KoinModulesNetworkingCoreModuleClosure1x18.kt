package com.weldaza.fma.core.di

import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import org.koin.android.ext.koin.b
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x18 : Function2<Scope, ParametersHolder, TokenStorage> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): TokenStorage =
    provideTokenStorage(
      context = scope.b(),
      gson = scope.get(),
      keyPrefix = "token_key"
    )
}
