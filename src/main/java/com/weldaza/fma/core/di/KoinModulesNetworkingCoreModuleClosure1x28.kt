/*
 * Supplies ClassApiService from the Retrofit.Builder, using the HttpUrl under restApiQualifier as
 * base URL and the OkHttpClient under anonymousOkHttpClientQualifier.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.ClassApiService
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x28 : Function2<Scope, ParametersHolder, ClassApiService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClassApiService {
        val builder = scope.get<Retrofit.Builder>()
        // Unlike the WorldRegionApi, IdentityUserApi and GymApi factories, this one asks for the
        // anonymousOkHttpClientQualifier client, so ClassApiService requests run through that
        // client's configuration.
        val client = scope.get<OkHttpClient>(anonymousOkHttpClientQualifier)
        val retrofit = builder
            .baseUrl(scope.get<HttpUrl>(restApiQualifier))
            .client(client)
            .build()

        return retrofit.create(ClassApiService::class.java)
    }
}
