/*
 * Koin definition body that creates a Retrofit implementation of ContentService against the
 * HttpUrl under contentApiQualifier, using the authenticatedOkHttpClientQualifier client. It is
 * the only definition here that uses that base URL.
 */
package com.weldaza.fma.core.di

import metricsv1.ContentService
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x48 : Function2<Scope, ParametersHolder, ContentService> {
    override fun invoke(scope: Scope, params: ParametersHolder): ContentService {
        val builder = scope.get<Retrofit.Builder>()
        val client = scope.get<OkHttpClient>(qualifier = authenticatedOkHttpClientQualifier)
        // Retrofit rejects a base HttpUrl whose path does not end in '/', so the
        // contentApiQualifier value must end with one.
        return builder
            .baseUrl(scope.get<HttpUrl>(qualifier = contentApiQualifier))
            .client(client)
            .build()
            .create(ContentService::class.java)
    }
}
