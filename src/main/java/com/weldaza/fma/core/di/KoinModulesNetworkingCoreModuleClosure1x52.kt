/*
 * Koin definition body that builds the BusinessLinksApi from the qualified OkHttp client and the
 * business links URL held by the environment manager.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.mindbodyonline.android.api.identity.BusinessLinksApi
import app.api.BusinessLinksApiFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KoinModulesNetworkingCoreModuleClosure1x52 : Function2<Scope, ParametersHolder, BusinessLinksApi> {
    override fun invoke(scope: Scope, it: ParametersHolder): BusinessLinksApi {
        // The qualifier picks the client registered under authenticatedOkHttpClientQualifier, not
        // an unqualified OkHttpClient.
        val client = scope.get<OkHttpClient>(
            qualifier = authenticatedOkHttpClientQualifier
        )
        // The URL is read once, when the API is created.
        val baseUrl = scope.get<EnvironmentManager>().businessLinksUrl()
        return BusinessLinksApiFactory.createBusinessLinksApi(client, baseUrl)
    }
}
