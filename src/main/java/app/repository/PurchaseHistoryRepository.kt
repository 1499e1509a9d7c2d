package app.repository

import app.model.PurchaseHistoryItem
import kotlinx.coroutines.flow.Flow
import params.FindPurchaseHistoryParams

/** A user's purchases at a site, from the cache or the server as [source] says. */
interface PurchaseHistoryRepository {
    fun getPurchaseHistory(params: FindPurchaseHistoryParams, source: ClientSource?): Flow<List<PurchaseHistoryItem>>
}
