/*
 * Koin definition for the authenticated OkHttpClient.Builder, created by
 * provideAuthenticatedOkHttpClientBuilder from an applicationState resolved from the scope.
 */
package com.weldaza.fma.core.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x16 : Function2<Scope, ParametersHolder, OkHttpClient.Builder> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient.Builder =
    provideAuthenticatedOkHttpClientBuilder(
      applicationState = scope.get()
    )
}
