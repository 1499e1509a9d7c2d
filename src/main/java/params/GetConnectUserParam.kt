package params

import app.repository.ClientSource

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * Params for getting a connect user.
 *
 * @property identityUserId Identity user id which is used to lookup user.
 * @property source Source of identity user id.
 */
data class GetConnectUserParam(
    var identityUserId: IdentityUserId?,
    var source: ClientSource?
)
