/*
 * Builds a BusinessLinksApi implementation by having RetrofitFactory configure Retrofit with the
 * given OkHttp client and base URL, then binding the interface.
 */
package app.api

import com.mindbodyonline.android.api.identity.BusinessLinksApi
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object BusinessLinksApiFactory {

    fun createBusinessLinksApi(okHttpClient: OkHttpClient, baseUrl: HttpUrl): BusinessLinksApi {
        val retrofit = RetrofitFactory.createRetrofit(okHttpClient, baseUrl)
        return retrofit.create(BusinessLinksApi::class.java)
    }

}
