/*
 * Koin definition body that builds the WapApi from the qualified OkHttp client and the URL held by
 * the environment manager.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EnvironmentManager
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import remoteapi.WapApi
import remoteapi.WapApiFactory

internal object KoinModulesNetworkingCoreModuleClosure1x55 : Function2<Scope, ParametersHolder, WapApi> {
    override fun invoke(scope: Scope, it: ParametersHolder): WapApi {
        // The qualifier picks the client registered under authenticatedOkHttpClientQualifier.
        val client = scope.get<OkHttpClient>(
            qualifier = authenticatedOkHttpClientQualifier
        )
        // The URL is read once, when the API is created.
        val baseUrl = scope.get<EnvironmentManager>().wapApiUrl()
        return WapApiFactory.create(client, baseUrl)
    }
}
