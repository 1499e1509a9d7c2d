/*
 * Koin definition body that builds the ProgressTrackingService from the qualified OkHttp client
 * and the progress tracking URL held by the environment manager.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EnvironmentManager
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tracking.ProgressTrackingService
import remoteapi.ProgressTrackingServiceFactory

internal object KoinModulesNetworkingCoreModuleClosure1x54 : Function2<Scope, ParametersHolder, ProgressTrackingService> {
    override fun invoke(scope: Scope, it: ParametersHolder): ProgressTrackingService {
        // The qualifier picks the client registered under authenticatedOkHttpClientQualifier, not
        // an unqualified OkHttpClient.
        val client = scope.get<OkHttpClient>(
            qualifier = authenticatedOkHttpClientQualifier
        )
        // The URL is read once, when the service is created.
        val baseUrl = scope.get<EnvironmentManager>().progressTrackingUrl()
        return ProgressTrackingServiceFactory.create(client, baseUrl)
    }
}
