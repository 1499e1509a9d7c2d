package mapping

import com.mindbodyonline.android.auth.okhttp.domain.model.AccessToken
import net.openid.appauth.TokenResponse

/** The token an OpenID Connect code exchange gave, as the app keeps its tokens. */
fun toRequestParam(token: TokenResponse): AccessToken = AccessToken(
    accessToken = requireNotNull(token.accessToken),
    expiresIn = ((token.accessTokenExpirationTime ?: System.currentTimeMillis()) - System.currentTimeMillis()) / 1000,
    refreshToken = token.refreshToken,
    scope = token.scope,
    tokenType = token.tokenType ?: "Bearer",
)
