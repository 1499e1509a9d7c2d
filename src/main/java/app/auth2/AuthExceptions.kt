/*
 * Wraps an AppAuth AuthorizationException as the cause of a ThirdPartyAuthException that carries
 * the given message.
 */
package app.auth2

import com.weldaza.fma.feature.login.domain.interactor.exception.ThirdPartyAuthException
import net.openid.appauth.AuthorizationException

fun AuthorizationException.toThirdPartyAuthException(message: String): ThirdPartyAuthException {
    return ThirdPartyAuthException(message, this)
}
