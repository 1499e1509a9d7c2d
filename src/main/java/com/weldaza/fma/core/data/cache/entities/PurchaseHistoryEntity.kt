package com.weldaza.fma.core.data.cache.entities

import app.model.PurchaseHistoryItem
import java.math.BigDecimal
import java.util.Date

/** A cached purchase of the Connect user [clientId] at the site [siteId]. */
data class PurchaseHistoryEntity(
    val siteId: String,
    val clientId: String,
    val saleId: String,
    val saleDate: Date,
    val salePrice: BigDecimal,
) {
    fun toPurchaseHistoryItem() = PurchaseHistoryItem(saleId, saleDate, salePrice)
}
