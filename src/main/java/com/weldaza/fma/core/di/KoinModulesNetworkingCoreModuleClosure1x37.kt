/*
 * Koin definition body that produces an OkHttpClient by passing the OkHttpClient.Builder
 * registered under baseOkHttpClientQualifier to buildAuthenticatedClient.
 */
package com.weldaza.fma.core.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x37 : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, params: ParametersHolder): OkHttpClient {
        val baseClient = scope.get<OkHttpClient.Builder>(qualifier = baseOkHttpClientQualifier)
        // The type of the second argument is inferred from buildAuthenticatedClient's parameter
        // and is resolved under authenticatedTokenParamQualifier.
        return buildAuthenticatedClient(baseClient, scope.get(qualifier = authenticatedTokenParamQualifier))
    }
}
