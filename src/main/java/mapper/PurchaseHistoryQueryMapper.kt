package mapper

import com.weldaza.fma.core.data.cache.PurchaseHistoryOrder
import params.FindPurchaseHistoryParams

/** The cached purchases [FindPurchaseHistoryParams] asks for: the user's at the site, in [order]. */
data class PurchaseHistoryQuery(val siteId: String, val clientId: String, val order: PurchaseHistoryOrder)

/** The user's cached purchases at the site, newest first. */
fun FindPurchaseHistoryParams.toPurchaseHistoryQuery() =
    PurchaseHistoryQuery(siteId = location.value, clientId = clientId, order = PurchaseHistoryOrder.NEWEST_FIRST)
