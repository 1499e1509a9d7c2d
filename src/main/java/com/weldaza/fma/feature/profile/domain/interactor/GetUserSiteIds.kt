/*
 * Returns those unique app site IDs that also appear among the user's sites, taken from the first
 * emission of the user-sites flow.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.SiteId
import app.model.UseCase
import kotlinx.coroutines.flow.first
import params2.GetUserSiteIdsParam
import params2.GetUserSitesParam

class GetUserSiteIds(
    private val getUniqueAppSiteIds: GetUniqueAppSiteIds,
    private val getUserSites: GetUserSites,
) : UseCase<GetUserSiteIdsParam?, Set<SiteId>> {

    override suspend fun invoke(param: GetUserSiteIdsParam?): Set<SiteId> {
        // A null param means no forced refresh.
        val siteIds = getUserSites(GetUserSitesParam(forceRefresh = param?.forceRefresh == true))
            .first()
            .map { userSite -> userSite.siteId }
        // Order follows getUniqueAppSiteIds, and toSet drops duplicates.
        return getUniqueAppSiteIds()
            .filter { siteId -> siteId in siteIds }
            .toSet()
    }
}
