/*
 * Profiles are looked up by identity user id and site and may come back null. Waiver signatures
 * are keyed by the site's own client id instead.
 */
package app.repository

import app.model.SiteId
import app.model.SubscriberClientProfile
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.presentation.LiabilityWaiverSignature

/**
 * Users' client profiles at the studios (subscribers), and their signatures of a studio's liability waiver.
 */
interface SubscriberClientProfileRepository {
    suspend fun getSubscriberClientProfile(
        identityUserId: IdentityUserId,
        siteId: SiteId,
        source: ClientSource?,
    ): SubscriberClientProfile?

    suspend fun updateSubscriberClientProfile(subscriberClientProfile: SubscriberClientProfile)

    /**
     * This needs the SubscriberClientId rather than the identity user id, so callers must already
     * have the client's id at that site.
     */
    suspend fun signLiabilityWaiver(
        subscriberClientId: SubscriberClientId,
        pendingLiabilityWaiverSignature: LiabilityWaiverSignature,
    )
}
