/*
 * Converts the auth library's AccessToken into the app's AuthToken by copying its six fields
 * across unchanged.
 */
package app.mapping3

import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import app.auth.AuthToken

fun AccessToken.toAuthToken(): AuthToken {
    return AuthToken(
        accessToken = accessToken,
        expiresIn = expiresIn,
        refreshToken = refreshToken,
        scope = scope,
        tokenType = tokenType,
        authTime = authTime
    )
}
