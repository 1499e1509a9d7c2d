/*
 * Koin definition body that builds the UserGatewayApi from the qualified OkHttp client and the
 * user gateway URL held by the environment manager.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.mindbodyonline.android.api.identity.UserGatewayApi
import app.api.UserGatewayApiFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x50 : Function2<Scope, ParametersHolder, UserGatewayApi> {
    override fun invoke(scope: Scope, it: ParametersHolder): UserGatewayApi {
        // The qualifier picks the client registered under authenticatedOkHttpClientQualifier, not
        // an unqualified OkHttpClient.
        val client = scope.get<OkHttpClient>(
            qualifier = authenticatedOkHttpClientQualifier
        )
        // The URL is read once, when the API is created.
        val baseUrl = scope.get<EnvironmentManager>().userGatewayUrl()
        return UserGatewayApiFactory.createUserGatewayApi(client, baseUrl)
    }
}
