package com.weldaza.fma.core.data.cache

import app.model.PurchaseHistoryItem
import com.weldaza.fma.core.data.cache.entities.PurchaseHistoryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Holds the signed-in user's cached purchase history in memory, by site and Connect user (Room's generated DAO cannot
 * be made here, so this is a plain class). Cleared ([deleteAll]) when the user logs out.
 */
class PurchaseHistoryDao {
    private val rows = MutableStateFlow<Map<Pair<String, String>, List<PurchaseHistoryEntity>>>(emptyMap())

    /** The purchases cached for the user at the site in [order]; null while none were ever cached. */
    fun queryPurchaseHistory(locationId: String, clientId: String, order: Comparator<PurchaseHistoryEntity>): Flow<List<PurchaseHistoryEntity>?> =
        rows.map { it[locationId to clientId]?.sortedWith(order) }.distinctUntilChanged()

    /** Adds [records] to the user's cached purchases at the site, in place of those of the same sale. */
    fun upsertPurchaseHistory(locationId: String, clientId: String, records: List<PurchaseHistoryItem>) {
        val kept = rows.value[locationId to clientId].orEmpty().filter { row -> records.none { it.saleId == row.saleId } }
        replace(locationId, clientId, kept + records.map { it.toEntity(locationId, clientId) })
    }

    /** Makes [records] the user's cached purchases at the site. */
    fun replacePurchaseHistory(locationId: String, clientId: String, records: List<PurchaseHistoryItem>) {
        replace(locationId, clientId, records.map { it.toEntity(locationId, clientId) })
    }

    fun deleteAll() {
        rows.value = emptyMap()
    }

    private fun replace(locationId: String, clientId: String, entities: List<PurchaseHistoryEntity>) {
        rows.value = rows.value + ((locationId to clientId) to entities)
    }

    private fun PurchaseHistoryItem.toEntity(siteId: String, clientId: String) =
        PurchaseHistoryEntity(siteId, clientId, saleId, saleDate, salePrice)
}

/** How cached purchases are listed: by sale date, newest first. */
enum class PurchaseHistoryOrder { NEWEST_FIRST }

/** The order the DAO lists the purchases in. */
fun PurchaseHistoryOrder.toOrderBy(): Comparator<PurchaseHistoryEntity> = when (this) {
    PurchaseHistoryOrder.NEWEST_FIRST -> compareByDescending { it.saleDate }
}
