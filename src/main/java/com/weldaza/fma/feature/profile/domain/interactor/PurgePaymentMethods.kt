/*
 * Deletes every row of the cached payment methods through the DAO, without any remote call.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.data.cache.PaymentMethodDao

/**
 * Drops the cached payment methods.
 */
class PurgePaymentMethods(
    private val paymentMethodDao: PaymentMethodDao,
) {
    suspend operator fun invoke() {
        paymentMethodDao.deleteAll()
    }
}
