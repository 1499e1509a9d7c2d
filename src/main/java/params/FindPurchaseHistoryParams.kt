package params

import app.model.SiteId
import java.util.Date

/**
 * The purchases of the Connect user [clientId] at [location] between the dates; [mode] 1 adds those fetched to the
 * cached ones, another replaces them.
 */
data class FindPurchaseHistoryParams(
    val clientId: String,
    val location: SiteId,
    val startDate: Date,
    val endDate: Date,
    val mode: Int,
)
