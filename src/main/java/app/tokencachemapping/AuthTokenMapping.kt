/*
 * Copies the six fields of an AuthToken into an AccessToken by position, so their order must match
 * the constructor's.
 */
package app.tokencachemapping

import app.auth.AuthToken
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

fun AuthToken.toAccessToken(): AccessToken {
    return AccessToken(
        accessToken,
        expiresIn,
        refreshToken,
        scope,
        tokenType,
        authTime
    )
}
