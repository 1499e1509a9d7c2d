/*
 * Creates ConnectEnrollmentService from a Retrofit built by RetrofitFactory, so its relative paths
 * resolve against baseUrl.
 */
package app.connect

import unnamed.RetrofitFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object EnrollmentServiceFactory {
    fun create(okHttpClient: OkHttpClient,
               baseUrl: HttpUrl): ConnectEnrollmentService =
        RetrofitFactory.createRetrofit(okHttpClient, baseUrl)
            .create(ConnectEnrollmentService::class.java)
}
