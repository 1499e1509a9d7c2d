package auth.interceptor

import auth.okhttp.AuthTokenManager
import com.mindbodyonline.android.auth.okhttp.domain.interactor.result.HttpException
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Sends each request with the token of [manager], renewed first when it is missing or expires within the manager's
 * refresh buffer. When no token can be had the request is answered 401 (OkHttp interceptors may only throw
 * IOExceptions; the caller sees the refusal as an HTTP answer).
 */
internal class TokenInterceptor(private val manager: AuthTokenManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = try {
        val buffer = manager.timeUnit.toSeconds(manager.timeout)
        val current = manager.getToken()
        val token = current?.takeIf { it.ExpiresOn - buffer > System.currentTimeMillis() / 1000 }
            ?: manager.refreshToken(current)
        manager.intercept(chain, token)
    } catch (e: HttpException) {
        Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized")
            .body(e.message.orEmpty().toResponseBody()).build()
    }
}
