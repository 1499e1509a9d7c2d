package repository

import app.model.SiteId
import com.mindbodyonline.domain.apiModels.VisitCancelModel
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/** The user's visits at a site. */
interface VisitsRepository {
    /** Checks the user in to the class visit [visitId] of site [siteId]. */
    suspend fun signIn(siteId: String, visitId: Long)

    /** Whether the user [identityUserId] may still cancel their visit [visitId] at the site [subscriberId], and how. */
    suspend fun getCancellationPolicy(identityUserId: IdentityUserId, subscriberId: SiteId, visitId: Long): VisitCancelModel
}
