/*
 * Koin definition that builds the ExchangeNonce interactor from getLoginStatus, refreshAccessToken
 * and videoRepository, each resolved by type from the scope, and ignores call-time parameters.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.feature.video.domain.interactor.ExchangeNonce
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesCoreModuleClosure1x53 : Function2<Scope, ParametersHolder, ExchangeNonce> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): ExchangeNonce =
    ExchangeNonce(
      getLoginStatus = scope.get(),
      refreshAccessToken = scope.get(),
      videoRepository = scope.get()
    )
}
