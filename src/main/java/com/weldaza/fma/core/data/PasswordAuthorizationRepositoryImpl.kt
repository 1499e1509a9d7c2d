/*
 * Handles password sign-in and token refresh against the identity service and keeps the resulting
 * access token in TokenStorage. Login and refresh both save what they get, and the token checks
 * and status flow read back from that same storage. Endpoint values come from EnvironmentManager
 * on each request. Volley failures during login are turned into either a parsed login error or a
 * plain HTTP exception.
 */
package com.weldaza.fma.core.data

import app.fenrolor.toAccessToken
import app.mapping2.toLoginErrorDetail
import app.repository.PasswordAuthorizationRepository
import com.android.volley.VolleyError
import com.weldaza.fma.core.data.remote.EnvironmentManager
import com.weldaza.fma.core.data.remote.IdentityAuthService
import com.weldaza.fma.core.data.remote.exception.LoginAttemptException
import com.weldaza.fma.core.data.remote.model.LoginError
import com.weldaza.fma.core.domain.service.exception.NoValidTokenException
import com.weldaza.fma.core.feature.auth.data.cache.service.TokenStorage
import com.google.gson.Gson
import com.mindbodyonline.android.auth.okhttp.domain.interactor.result.HttpException
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import params.LoginCredentials

class PasswordAuthorizationRepositoryImpl(
    private val tokenStorage: TokenStorage,
    private val identityAuthService: IdentityAuthService,
    private val environmentManager: EnvironmentManager,
    private val gson: Gson,
) : PasswordAuthorizationRepository {

    /**
     * These custom getters re-read the current endpoint on every access, so a change of
     * environment affects the next request.
     */
    private val authScope: String get() = environmentManager.getEndpoint().authScope
    private val baseHeader: String get() = environmentManager.getEndpoint().baseHeader

    override fun clearAuthorization() {
        // Saving null clears the stored token, so hasToken reports false afterwards.
        tokenStorage.saveToken(token = null)
    }

    override fun getAccessToken(): AccessToken? {
        return tokenStorage.getToken()
    }

    override suspend fun refreshToken(token: String?): AccessToken {
        // An explicitly passed token wins, then the stored token's refresh token. With neither,
        // this throws before any network call.
        val tokenToRefresh = token
            ?: tokenStorage.getToken()?.refreshToken
            ?: throw NoValidTokenException(IllegalStateException("No token stored"))

        val refreshToken = identityAuthService.refreshToken(
            basicAuth = baseHeader,
            refreshToken = tokenToRefresh,
            scope = authScope,
            grantType = "refresh_token",
        )
        val accessToken = refreshToken.toAccessToken()
        // The converted result is saved even when it is null, which clears the stored token before
        // the exception below is thrown.
        tokenStorage.saveToken(token = accessToken)
        return accessToken ?: throw NoValidTokenException(IllegalStateException("No token stored"))
    }

    override fun hasToken(): Boolean {
        return tokenStorage.getToken() != null
    }

    override fun statusFlow(): Flow<Boolean> {
        return tokenStorage.observeToken().map { it != null }
    }

    override suspend fun login(credentials: LoginCredentials) {
        try {
            val token = identityAuthService.getPasswordToken(
                basicAuth = baseHeader,
                username = credentials.username,
                password = credentials.password,
                scope = authScope,
                grantType = "password",
                subscriberId = credentials.subscriberId,
            )
            tokenStorage.saveToken(token = token.toAccessToken())
        } catch (volleyError: VolleyError) {
            throw volleyError.toLoginException()
        } catch (e: RuntimeException) {
            // Runtime failures, such as one from converting the response, are wrapped as
            // NoValidTokenException.
            throw NoValidTokenException(IllegalStateException("No valid token received!", e))
        }
    }

    private fun VolleyError.toLoginException(): Exception {
        // With no response at all, the result is an HttpException with status 0, an empty content
        // type and the Volley message.
        val networkResponse = networkResponse ?: return HttpException(
            0,
            "",
            message.orEmpty(),
        )

        val responseBody = networkResponse.data?.toString(Charsets.UTF_8)
        val statusCode = networkResponse.statusCode
        // A missing Content-Type defaults to text/plain, which makes the JSON check below fail.
        val contentType = networkResponse.headers?.get("Content-Type") ?: "text/plain"

        // For example, a 401 with application/json becomes a LoginAttemptException, while a 500 or
        // an HTML body falls through to HttpException.
        if (responseBody != null && statusCode in 400..499 && contentType.contains("json")) {
            val loginError = gson.fromJson(responseBody, LoginError::class.java)
            // Gson returns null for an empty body, which also falls through to HttpException.
            if (loginError != null) {
                return LoginAttemptException(
                    detail = loginError.toLoginErrorDetail(),
                    cause = this,
                    type = loginError.type,
                )
            }
        }

        return HttpException(
            statusCode,
            contentType,
            responseBody.orEmpty(),
        )
    }
}
