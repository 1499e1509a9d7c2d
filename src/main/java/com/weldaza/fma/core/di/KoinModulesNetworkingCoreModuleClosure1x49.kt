/*
 * Koin definition body that creates a Retrofit implementation of ReviewReportApi on the
 * restApiQualifier HttpUrl. Its requests go through the OkHttpClient under
 * authenticatedOkHttpClientQualifier.
 */
package com.weldaza.fma.core.di

import com.weldaza.fma.core.data.remote.service.ReviewReportApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object KoinModulesNetworkingCoreModuleClosure1x49 : Function2<Scope, ParametersHolder, ReviewReportApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): ReviewReportApi {
        val builder = scope.get<Retrofit.Builder>()
        val client = scope.get<OkHttpClient>(qualifier = authenticatedOkHttpClientQualifier)
        // The relative paths of the service methods are resolved against this base URL when each
        // call is made.
        return builder
            .baseUrl(scope.get<HttpUrl>(qualifier = restApiQualifier))
            .client(client)
            .build()
            .create(ReviewReportApi::class.java)
    }
}
