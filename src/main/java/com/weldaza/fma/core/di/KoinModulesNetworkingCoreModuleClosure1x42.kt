/*
 * Koin definition body that builds a Retrofit implementation of ClassApi on the HttpUrl under
 * connectApiQualifier, with the same host and authenticated client that ClassService uses.
 */
package com.weldaza.fma.core.di

import classes.api.ClassApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x42 : Function2<Scope, ParametersHolder, ClassApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): ClassApi {
        val builder = scope.get<Retrofit.Builder>()
        val client = scope.get<OkHttpClient>(qualifier = authenticatedOkHttpClientQualifier)
        // build() and create() run on every call of this body, so whether the proxy is reused
        // depends on how the definition is registered.
        return builder
            .baseUrl(scope.get<HttpUrl>(qualifier = connectApiQualifier))
            .client(client)
            .build()
            .create(ClassApi::class.java)
    }
}
