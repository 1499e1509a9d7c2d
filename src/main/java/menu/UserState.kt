/*
 * Sealed user state whose one case holds profile state and a nullable check-in id.
 */
package menu

import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.feature.profile.presentation.ProfileState

sealed class UserState {
    data class LoggedInUserState(
        val userState: ProfileState,
        val subscriberClientCheckInId: SubscriberClientCheckInId?
    ) : UserState()
}
