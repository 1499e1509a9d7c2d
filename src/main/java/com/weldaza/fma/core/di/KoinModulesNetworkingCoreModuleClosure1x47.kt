/*
 * Koin definition body that creates a Retrofit implementation of SubscriptionCategoryApi on the
 * gatewayQualifier HttpUrl with the authenticatedOkHttpClientQualifier client. This is the same
 * pairing of host and client that AuthService uses.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.SubscriptionCategoryApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x47 : Function2<Scope, ParametersHolder, SubscriptionCategoryApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): SubscriptionCategoryApi {
        val builder = scope.get<Retrofit.Builder>()
        val client = scope.get<OkHttpClient>(qualifier = authenticatedOkHttpClientQualifier)
        // Changing the gateway URL or the authenticated client definition affects this service and
        // AuthService together.
        return builder
            .baseUrl(scope.get<HttpUrl>(qualifier = gatewayQualifier))
            .client(client)
            .build()
            .create(SubscriptionCategoryApi::class.java)
    }
}
