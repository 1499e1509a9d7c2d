/*
 * Turns the Retrofit instance built for the given client and base URL into a UsersRestApi
 * implementation.
 */
package users.api

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object UsersApiProvider {

    @JvmStatic
    fun createUsersRestApi(okHttpClient: OkHttpClient, baseUrl: HttpUrl): UsersRestApi =
            RetrofitProvider.createRetrofit(okHttpClient, baseUrl).create(UsersRestApi::class.java)
}
