/*
 * Supplies WorldRegionApi through the same Retrofit steps as the other API factories here, using
 * the connectApiQualifier base URL and the no-token OkHttpClient.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.WorldRegionApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides [WorldRegionApi] using the no-token OkHttp client.
 */
internal object KoinModulesNetworkingCoreModuleClosure1x27 : Function2<Scope, ParametersHolder, WorldRegionApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WorldRegionApi {
        val builder = scope.get<Retrofit.Builder>()
        val client = scope.get<OkHttpClient>(noTokenOkHttpClientQualifier)
        val retrofit = builder
            .baseUrl(scope.get<HttpUrl>(connectApiQualifier))
            .client(client)
            .build()

        // create returns a proxy whose calls are described by WorldRegionApi's Retrofit
        // annotations, with relative paths resolved against the connectApiQualifier base URL.
        return retrofit.create(WorldRegionApi::class.java)
    }
}
