package query

import app.model.SiteId
import com.weldaza.fma.core.domain.PassesSortOrderEntity
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * A page of [userId]'s passes at [siteIds]: active or not ([active]), of status [passStatusId] (0: any), at most
 * [pageSize], sorted by each field of [sort] (true: ascending).
 */
data class PassesQuery(
    val userId: IdentityUserId,
    val siteIds: Set<SiteId>,
    val passStatusId: Int,
    val active: Boolean,
    val pageSize: Int,
    val sort: List<Pair<PassesSortOrderEntity, Boolean>>,
)
