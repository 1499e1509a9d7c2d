/*
 * Creates ConnectUserService from a Retrofit built by RetrofitFactory, so its relative paths
 * resolve against baseUrl.
 */
package app.connect

import unnamed.RetrofitFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object ConnectUserServiceFactory {
    fun create(okHttpClient: OkHttpClient,
               baseUrl: HttpUrl): ConnectUserService =
        RetrofitFactory.createRetrofit(okHttpClient, baseUrl)
            .create(ConnectUserService::class.java)
}
