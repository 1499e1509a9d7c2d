/*
 * Builds a Retrofit client for the progress-tracking API that decodes JSON with Gson and sends
 * every call through the given OkHttp client.
 */
package remoteapi

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import tracking.ProgressTrackingService

/** The progress-tracking API at [baseUrl], called through [okHttpClient]. */
object ProgressTrackingServiceFactory {
    fun create(okHttpClient: OkHttpClient, baseUrl: HttpUrl): ProgressTrackingService =
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .build()
            .create(ProgressTrackingService::class.java)
}
