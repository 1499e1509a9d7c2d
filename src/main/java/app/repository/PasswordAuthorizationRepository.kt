package app.repository

import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import kotlinx.coroutines.flow.Flow
import params.LoginCredentials

/**
 * The user's token: got with a password [login], renewed with [refreshToken], dropped with [clearAuthorization].
 */
interface PasswordAuthorizationRepository {
    fun clearAuthorization()

    fun getAccessToken(): AccessToken?

    /** Renews [token] (a refresh token; the stored one when null), stores the new token and gives it. */
    suspend fun refreshToken(token: String?): AccessToken

    fun hasToken(): Boolean

    /** True while a user token is stored. */
    fun statusFlow(): Flow<Boolean>

    suspend fun login(credentials: LoginCredentials)
}
