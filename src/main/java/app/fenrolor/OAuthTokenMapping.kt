/*
 * Maps the remote OAuth token result to the domain AccessToken by passing its five fields in
 * constructor order.
 */
package app.fenrolor

import com.mindbodyonline.android.auth.okhttp.data.remote.result.OAuthAccessToken
import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken

fun OAuthAccessToken.toAccessToken(): AccessToken {
    return AccessToken(
        access_token,
        expires_in,
        refresh_token,
        scope,
        token_type
    )
}
