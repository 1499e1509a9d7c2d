/*
 * Builds a purchase history item from a response: the sale id, the sale time parsed by
 * DateFormats, and the price passed through Double into BigDecimal.
 */
package app.mapping2

import app.model.PurchaseHistoryItem
import com.mindbodyonline.connect.api.model.GetPurchaseHistoryResponse
import dateformat.DateFormats
import java.math.BigDecimal

fun GetPurchaseHistoryResponse.toPurchaseRecord(): PurchaseHistoryItem =
    PurchaseHistoryItem(
        saleId = id,
        saleDate = DateFormats.ISO_DATETIME_FORMAT.parse(sale.saleDateTime),
        salePrice = BigDecimal.valueOf(price.toDouble())
    )
