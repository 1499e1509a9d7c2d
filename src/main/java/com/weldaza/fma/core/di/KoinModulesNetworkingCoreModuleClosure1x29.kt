/*
 * Supplies GymApi by building Retrofit against the HttpUrl under wapApiQualifier with the no-token
 * OkHttpClient and creating the interface proxy.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.GymApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x29 : Function2<Scope, ParametersHolder, GymApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GymApi {
        val builder = scope.get<Retrofit.Builder>()
        // Changing this qualifier changes which configured OkHttpClient executes every GymApi
        // request.
        val client = scope.get<OkHttpClient>(noTokenOkHttpClientQualifier)
        val retrofit = builder
            .baseUrl(scope.get<HttpUrl>(wapApiQualifier))
            .client(client)
            .build()

        return retrofit.create(GymApi::class.java)
    }
}
