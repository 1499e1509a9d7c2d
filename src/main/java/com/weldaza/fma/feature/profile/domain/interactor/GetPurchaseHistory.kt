/*
 * Turns each emission of the user's site list into one stream of purchases that is merged across
 * sites and sorted newest first. Each site is queried for the last 365 days. Because of
 * flatMapLatest, a new site list cancels the queries for the previous one.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.PurchaseHistoryItem
import app.repository.ClientSource
import app.repository.PurchaseHistoryRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import params.FindPurchaseHistoryParams
import params2.GetUserSitesParam
import java.time.Instant
import java.util.Date

/** The user's purchases of the last year at each of their sites, newest first; from the server when [forceRefresh]. */
class GetPurchaseHistory(
    private val getUserSites: GetUserSites,
    private val purchaseHistoryRepository: PurchaseHistoryRepository,
) {
    operator fun invoke(forceRefresh: Boolean): Flow<List<PurchaseHistoryItem>> =
        getUserSites(GetUserSitesParam(forceRefresh)).flatMapLatest { sites ->
            val end = Date()
            // The window is recomputed on each site list and ends at the current time.
            val start = Date.from(Instant.now().minusSeconds(YEAR))
            // A null source is passed unless a refresh was asked for.
            val source = if (forceRefresh) ClientSource.Remote else null
            val bySite = sites.map { site ->
                purchaseHistoryRepository.getPurchaseHistory(FindPurchaseHistoryParams(site.userId, site.siteId, start, end, 0), source)
            }
            // With no sites, one empty list is emitted. Otherwise combine waits until every site's
            // flow has emitted once before it produces a merged list.
            if (bySite.isEmpty()) flowOf(emptyList())
            else combine(bySite) { purchases -> purchases.flatMap { it }.sortedByDescending { it.saleDate } }
        }

    private companion object {
        /**
         * This is 365 days in seconds (31,536,000), the unit minusSeconds takes; leap days are not
         * counted.
         */
        const val YEAR = 365L * 24 * 60 * 60
    }
}
