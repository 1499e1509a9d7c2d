/*
 * Authentication state: either no user, or a signed-in user whose check-in id may be absent.
 */
package app.state

import app.model.ConnectUserProfile
import com.weldaza.fma.core.domain.SubscriberClientCheckInId

sealed class AuthState {
    object Unauthenticated : AuthState()
    data class SignedIn(val connectUser: ConnectUserProfile, val clientId: SubscriberClientCheckInId?) : AuthState()
}
