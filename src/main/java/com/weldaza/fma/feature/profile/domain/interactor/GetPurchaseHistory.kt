package com.weldaza.fma.feature.profile.domain.interactor

import app.connect.ConnectUserService
import app.mapping2.toPurchaseRecord
import app.model.PurchaseHistoryItem
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import params2.GetUserSitesParam
import java.time.Instant
import java.util.Date

/** The selected user's purchases of the last year at each of their sites (the Connect user API), newest first. */
class GetPurchaseHistory(
    private val getUserSites: GetUserSites,
    private val connectUserService: ConnectUserService,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
) {
    operator fun invoke(forceRefresh: Boolean): Flow<List<PurchaseHistoryItem>> =
        getUserSites(GetUserSitesParam(forceRefresh)).map { sites ->
            val userId = getSelectedIdentityUserId()?.value ?: return@map emptyList()
            val end = Date()
            sites.flatMap { site ->
                connectUserService.getPurchaseHistory(site.siteId.value, userId, Date.from(Instant.now().minusSeconds(YEAR)), end)
                    .body().orEmpty()
                    .map { it.toPurchaseRecord() }
            }.sortedByDescending { it.saleDate }
        }

    private companion object {
        const val YEAR = 365L * 24 * 60 * 60
    }
}
