/*
 * Holds an IdentityUserId and a forceRefresh flag, which has no default, so callers must pass it.
 */
package params2

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

data class GetConnectUserProfileParam(
    val identityUserId: IdentityUserId,
    val forceRefresh: Boolean
)
