package params

import app.model.SiteId

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * Params for getting a subscriber client profile.
 *
 * @property identityUserId Unique identifier for the client
 * @property siteId Identifier of the site to get the subscriber client profile from
 * @property forceRefresh If true, forces a refresh of the data.
 */
data class GetSubscriberClientProfileParam(
    val identityUserId: IdentityUserId,
    val siteId: SiteId,
    val forceRefresh: Boolean,
)
