/*
 * Koin definition body that builds the ConnectUserService from the qualified OkHttp client and the
 * connect user URL held by the environment manager.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EnvironmentManager
import app.connect.ConnectUserService
import app.connect.ConnectUserServiceFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x53 : Function2<Scope, ParametersHolder, ConnectUserService> {
    override fun invoke(scope: Scope, it: ParametersHolder): ConnectUserService {
        // The qualifier picks the client registered under authenticatedOkHttpClientQualifier, not
        // an unqualified OkHttpClient.
        val client = scope.get<OkHttpClient>(
            qualifier = authenticatedOkHttpClientQualifier
        )
        // The URL is read once, when the service is created.
        val baseUrl = scope.get<EnvironmentManager>().connectUserUrl()
        return ConnectUserServiceFactory.create(client, baseUrl)
    }
}
