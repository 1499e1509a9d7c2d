package app.repository

import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

/**
 * The app's anonymous token, got from the identity server.
 */
interface AuthRemoteDataSource {
    /** Gets a new anonymous token, stores it as the anonymous token and gives it. */
    suspend fun requestAnonymousToken(): AccessToken
}
