/*
 * Koin definition body that creates a Retrofit implementation of UserLookupApi for the HttpUrl
 * registered under restApiQualifier. Its calls go through the OkHttpClient under
 * anonymousOkHttpClientQualifier rather than the authenticated client the other service
 * definitions use.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.UserLookupApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x39 : Function2<Scope, ParametersHolder, UserLookupApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): UserLookupApi {
        val builder = scope.get<Retrofit.Builder>()
        val client = scope.get<OkHttpClient>(qualifier = anonymousOkHttpClientQualifier)
        // The base URL must be set before build(), because Retrofit refuses to build without one.
        return builder
            .baseUrl(scope.get<HttpUrl>(qualifier = restApiQualifier))
            .client(client)
            .build()
            .create(UserLookupApi::class.java)
    }
}
