/*
 * Groups an AppAuth authorization service with an OpenID provider that may be null.
 */
package params3

import com.mindbodyonline.connect.utils.OpenIdProvider
import net.openid.appauth.AuthorizationService

data class GetOpenIdAuthIntentParam(
    val loginAuthService: AuthorizationService,
    val openIdProvider: OpenIdProvider?
)
