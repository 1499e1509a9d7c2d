/*
 * Returns a LegacyGatewayApi. Each call builds a new Retrofit from the supplied OkHttp client and
 * base URL before binding the interface.
 */
package app.api

import com.mindbodyonline.android.api.identity.LegacyGatewayApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object LegacyGatewayApiFactory {
    fun createLegacyGatewayApi(client: OkHttpClient, baseUrl: HttpUrl): LegacyGatewayApi {
        val retrofit = RetrofitFactory.createRetrofit(client, baseUrl)
        return retrofit.create(LegacyGatewayApi::class.java)
    }
}
