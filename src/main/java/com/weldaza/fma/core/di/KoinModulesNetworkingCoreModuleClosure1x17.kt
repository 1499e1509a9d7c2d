/*
 * Koin definition for a plain OkHttpClient.Builder from provideOkHttpClientBuilder, which reads
 * nothing from the scope or parameters, unlike the authenticated builder definition.
 */
package com.weldaza.fma.core.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x17 : Function2<Scope, ParametersHolder, OkHttpClient.Builder> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient.Builder =
    provideOkHttpClientBuilder()
}
