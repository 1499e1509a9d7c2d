/*
 * Builds a Retrofit instance on a given OkHttpClient and base URL, with the app's date converter
 * and call adapter factories.
 */
package unnamed

import app.network.CallAdapterFactoryProvider
import app.connect.DateConverterFactory
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object RetrofitFactory {
    fun createRetrofit(okHttpClient: OkHttpClient, baseUrl: HttpUrl): Retrofit {
        // Retrofit tries converter factories in the order they are added, so this one is asked
        // first.
        return Retrofit.Builder()
            .addConverterFactory(DateConverterFactory.Companion.create())
            .addCallAdapterFactory(CallAdapterFactoryProvider.create())
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .build()
    }
}
