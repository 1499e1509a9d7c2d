/*
 * Supplies the IdentityUserApi Retrofit interface by configuring the scope's Retrofit.Builder with
 * the HttpUrl under userGatewayQualifier and the OkHttpClient under noTokenOkHttpClientQualifier,
 * then building Retrofit and creating the proxy.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.IdentityUserApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides [IdentityUserApi] using the [noTokenOkHttpClientQualifier] client.
 */
internal object KoinModulesNetworkingCoreModuleClosure1x26 : Function2<Scope, ParametersHolder, IdentityUserApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IdentityUserApi {
        val builder = scope.get<Retrofit.Builder>()
        val client = scope.get<OkHttpClient>(noTokenOkHttpClientQualifier)
        // Retrofit's build fails without a base URL, so baseUrl has to be set before build is
        // called.
        return builder.baseUrl(scope.get<HttpUrl>(userGatewayQualifier))
            .client(client)
            .build()
            .create(IdentityUserApi::class.java)
    }
}
