/*
 * Koin definition body that builds the LegacyGatewayApi from the qualified OkHttp client and the
 * legacy gateway URL held by the environment manager.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.mindbodyonline.android.api.identity.LegacyGatewayApi
import app.api.LegacyGatewayApiFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x51 : Function2<Scope, ParametersHolder, LegacyGatewayApi> {
    override fun invoke(scope: Scope, it: ParametersHolder): LegacyGatewayApi {
        // The qualifier picks the client registered under authenticatedOkHttpClientQualifier, not
        // an unqualified OkHttpClient.
        val client = scope.get<OkHttpClient>(
            qualifier = authenticatedOkHttpClientQualifier
        )
        // The URL is read once, when the API is created.
        val baseUrl = scope.get<EnvironmentManager>().legacyGatewayUrl()
        return LegacyGatewayApiFactory.createLegacyGatewayApi(client, baseUrl)
    }
}
