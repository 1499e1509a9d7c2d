/*
 * Post-processes every response: a successful 204 or 205 with a known content length becomes a
 * 200, one with an unknown length gets an empty text/plain body, and all others pass through
 * unchanged.
 */
package network

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

object EmptyBodyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isSuccessful && (response.code == 204 || response.code == 205)) {
            // A missing body or an unknown length yields -1, which takes the second branch.
            val contentLength = response.body?.contentLength() ?: -1
            return if (contentLength >= 0) {
                // Convert to a 200 OK if there's a content length, but it was declared to be empty
                response.newBuilder().code(200).build()
            } else {
                response
                    .newBuilder()
                    .body("".toResponseBody("text/plain".toMediaType()))
                    .build()
            }
        }

        return response
    }
}
