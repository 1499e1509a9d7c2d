/*
 * Supplies Koin with an OkHttpClient by building the OkHttpClient.Builder bound to
 * baseOkHttpClientQualifier, and never reads the parameters holder.
 */
package com.weldaza.fma.core.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x35 : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OkHttpClient {
        return scope.get<OkHttpClient.Builder>(baseOkHttpClientQualifier).build()
    }
}
