/*
 * Wraps one optional related user entry, which is null when none is given.
 */
package param

import com.weldaza.fma.feature.profile.domain.ConnectUserProfileInfo

data class SetSelectedRelatedUserIdentityInfoParam(
    val relatedUserIdentityInfo: ConnectUserProfileInfo.ConnectUserEntry? = null,
)
