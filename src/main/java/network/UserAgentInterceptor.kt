/*
 * Stamps every outgoing request with the fixed User-Agent passed in at construction.
 */
package network

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor(private val userAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // header() replaces any existing User-Agent; method and body are kept.
        val request = original.newBuilder()
            .header("User-Agent", userAgent)
            .method(original.method, original.body)
            .build()
        return chain.proceed(request)
    }
}
