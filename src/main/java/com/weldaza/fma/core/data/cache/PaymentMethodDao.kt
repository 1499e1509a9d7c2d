package com.weldaza.fma.core.data.cache

import app.model.PaymentMethodEntity
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the signed-in user's cached payment methods in memory, by site (Room's generated DAO cannot be made here, so
 * this is a plain class). Cleared ([deleteAll]) when the user logs out.
 */
class PaymentMethodDao {
    private val rows = ConcurrentHashMap<Int, List<PaymentMethodEntity>>()

    fun query(siteId: Int): List<PaymentMethodEntity>? = rows[siteId]

    fun replace(siteId: Int, paymentMethods: List<PaymentMethodEntity>) {
        rows[siteId] = paymentMethods
    }

    fun delete(uniqueId: String) {
        rows.replaceAll { _, methods -> methods.filter { it.uniqueId != uniqueId } }
    }

    fun deleteAll() {
        rows.clear()
    }
}
