/*
 * Koin definition body that creates a Retrofit implementation of ClassService for the HttpUrl
 * under connectApiQualifier. Its calls go through the OkHttpClient registered under
 * authenticatedOkHttpClientQualifier.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.ClassService
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x40 : Function2<Scope, ParametersHolder, ClassService> {
    override fun invoke(scope: Scope, params: ParametersHolder): ClassService {
        // Any converter factories that the Retrofit.Builder definition configured carry over to
        // the service built here.
        val builder = scope.get<Retrofit.Builder>()
        val client = scope.get<OkHttpClient>(qualifier = authenticatedOkHttpClientQualifier)
        return builder
            .baseUrl(scope.get<HttpUrl>(qualifier = connectApiQualifier))
            .client(client)
            .build()
            .create(ClassService::class.java)
    }
}
