/*
 * Koin definition body that creates a Retrofit implementation of LocationService, using the
 * HttpUrl under restApiQualifier and the OkHttpClient under authenticatedOkHttpClientQualifier.
 */
package com.weldaza.fma.core.di

import network.LocationService
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x43 : Function2<Scope, ParametersHolder, LocationService> {
    override fun invoke(scope: Scope, params: ParametersHolder): LocationService {
        val builder = scope.get<Retrofit.Builder>()
        // UserLookupApi uses the same base URL with the anonymous client, but this service goes
        // through the authenticated client.
        val client = scope.get<OkHttpClient>(qualifier = authenticatedOkHttpClientQualifier)
        return builder
            .baseUrl(scope.get<HttpUrl>(qualifier = restApiQualifier))
            .client(client)
            .build()
            .create(LocationService::class.java)
    }
}
