package request

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo.ConnectUserEntry

/** The related user to act for; null: the signed-in user themselves. */
data class RelatedUserIdentityInfoParams(val identityInfo: ConnectUserEntry?)
