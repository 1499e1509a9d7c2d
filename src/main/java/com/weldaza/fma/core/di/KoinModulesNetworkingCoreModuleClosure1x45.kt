/*
 * Koin definition body that creates a Retrofit implementation of AuthService on the HttpUrl under
 * gatewayQualifier. Its requests go through the OkHttpClient under
 * authenticatedOkHttpClientQualifier.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.AuthService
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x45 : Function2<Scope, ParametersHolder, AuthService> {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthService {
        val builder = scope.get<Retrofit.Builder>()
        // AuthService uses the shared authenticated client, while AuthenticatedApi builds its own
        // client from the no-token one.
        val client = scope.get<OkHttpClient>(qualifier = authenticatedOkHttpClientQualifier)
        return builder
            .baseUrl(scope.get<HttpUrl>(qualifier = gatewayQualifier))
            .client(client)
            .build()
            .create(AuthService::class.java)
    }
}
