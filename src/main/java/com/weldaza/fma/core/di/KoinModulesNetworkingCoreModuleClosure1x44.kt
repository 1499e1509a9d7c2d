/*
 * Koin definition body that builds AuthenticatedApi on the HttpUrl under connectApiQualifier. Its
 * client is derived from the noTokenOkHttpClientQualifier client, with an AuthHeaderInterceptor
 * added that is constructed with EnvironmentManager.
 */
package com.weldaza.fma.core.di

import network.AuthenticatedApi
import com.weldaza.fma.core.data.remote.EnvironmentManager
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x44 : Function2<Scope, ParametersHolder, AuthenticatedApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthenticatedApi {
        val environmentManager = scope.get<EnvironmentManager>()
        val retrofitBuilder = scope.get<Retrofit.Builder>()
        val baseClient = scope.get<OkHttpClient>(qualifier = noTokenOkHttpClientQualifier)
        val urlBuilder = retrofitBuilder.baseUrl(scope.get<HttpUrl>(qualifier = connectApiQualifier))
        // newBuilder() copies the client's settings and shares its connection pool, so the
        // registered no-token client stays unchanged. The added interceptor runs after that
        // client's existing application interceptors.
        val authClient = baseClient.newBuilder()
            .addInterceptor(AuthHeaderInterceptor(environmentManager))
            .build()
        return urlBuilder
            .client(authClient)
            .build()
            .create(AuthenticatedApi::class.java)
    }
}
