package app.model

import java.math.BigDecimal
import java.util.Date

/** A sale to the user: its id, when it was made and its price. */
data class PurchaseHistoryItem(val saleId: String, val saleDate: Date, val salePrice: BigDecimal)
