/*
 * Adds an authentication header to each outgoing OkHttp request, built from credentials supplied
 * by the environment manager, then passes the rebuilt request on down the chain.
 */
package com.weldaza.fma.core.di

import authheader.AuthHeaderBuilder
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
class AuthHeaderInterceptor(internal val tokenProvider: EnvironmentManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // Credentials are read from the environment manager on every request. If the builder
        // returns an empty map, the first() calls below throw NoSuchElementException.
        val headers = AuthHeaderBuilder(tokenProvider.credentials()).headers()

        // Only the first generated header is applied to the request
        requestBuilder.header(
            name = headers.keys.first(),
            value = headers.values.first(),
        )

        // The request is built through the New Relic instrumentation helper instead of calling
        // build() directly.
        return chain.proceed(OkHttp3Instrumentation.build(requestBuilder))
    }
}
