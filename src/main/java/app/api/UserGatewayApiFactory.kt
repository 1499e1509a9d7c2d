/*
 * Returns a UserGatewayApi bound to a new Retrofit, built on each call from the given OkHttp
 * client and base URL.
 */
package app.api

import com.mindbodyonline.android.api.identity.UserGatewayApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object UserGatewayApiFactory {
    fun createUserGatewayApi(client: OkHttpClient, baseUrl: HttpUrl): UserGatewayApi {
        val retrofit = RetrofitFactory.createRetrofit(client, baseUrl)
        return retrofit.create(UserGatewayApi::class.java)
    }
}
