/*
 * Builds a Retrofit instance that sends requests through the given OkHttp client, resolves
 * endpoint paths against the given base URL and adapts calls with the shared call adapter factory.
 */
package users.api

import app.network.CallAdapterFactoryProvider
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object RetrofitProvider {

    @JvmStatic
    fun createRetrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl): Retrofit =
            Retrofit.Builder()
                    .addCallAdapterFactory(CallAdapterFactoryProvider.create())
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .build()
}
