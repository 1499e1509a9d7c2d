/*
 * Returns a new client with a TokenInterceptor backed by an AuthTokenManager. The manager uses the
 * receiving client, so its own queue and token calls do not go through the interceptor.
 */
package auth.okhttp

import auth.interceptor.TokenInterceptor
import com.mindbodyonline.android.auth.okhttp.domain.interactor.param.AuthClientParam
import okhttp3.OkHttpClient

fun OkHttpClient.withTokenAuth(tokenParam: AuthClientParam): OkHttpClient {
    return AuthTokenManager(
        tokenParam, this
    ).run {
        val tokenInterceptor = TokenInterceptor(this)
        this@withTokenAuth.newBuilder()
            .addInterceptor(tokenInterceptor)
            .build()
    }
}
