/*
 * Serves a site's payment methods from the DAO, fetching from the sales API when nothing is stored
 * or Refresh is asked for, and storing what was fetched. getPaymentMethods wraps one such load in
 * a cold flow, so each collection loads again. Deleting removes the method on the server first and
 * only then from the DAO.
 */
package com.weldaza.fma.core.data

import app.api2.NetworkManager
import app.model.PaymentMethodEntity
import app.repository.PaymentMethodRepository
import app.repository.ScheduleSource
import app.sales.PaymentApi
import com.weldaza.fma.core.data.cache.PaymentMethodDao
import com.weldaza.fma.core.domain.PaymentMethodSortOrderEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import query.PaymentMethodQuery
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The user's cards at a site, from the sales API, kept in [paymentMethodDao] until a refresh; a card is removed through
 * the user's billing info.
 */
class PaymentMethodRepositoryImpl(
    private val paymentMethodDao: PaymentMethodDao,
) : PaymentMethodRepository {

    override fun getPaymentMethods(query: PaymentMethodQuery, source: ScheduleSource?): Flow<List<PaymentMethodEntity>> =
        flow { emit(loadPaymentMethods(query, source)) }

    override suspend fun loadPaymentMethods(query: PaymentMethodQuery, source: ScheduleSource?): List<PaymentMethodEntity> {
        val cached = paymentMethodDao.query(query.siteId)
        // replace runs only on the fetch branch, so a cached read leaves the stored list as it
        // was.
        val methods = if (cached != null && source != ScheduleSource.Refresh) cached else fetch(query.siteId.toLong())
            .also { paymentMethodDao.replace(query.siteId, it) }
        // TYPE: cards before other kinds; a site's methods are all of one studio, so STUDIO_NAME keeps their order
        return if (query.sortMap[PaymentMethodSortOrderEntity.TYPE] == false) methods.sortedByDescending { it is PaymentMethodEntity.Card }
        else methods.sortedBy { it !is PaymentMethodEntity.Card }
    }

    /**
     * Only entries marked as credit cards are kept, null card fields becoming empty strings; a
     * failing request resumes with its exception, which reaches the caller of loadPaymentMethods.
     */
    private suspend fun fetch(siteId: Long): List<PaymentMethodEntity> = suspendCancellableCoroutine { continuation ->
        PaymentApi.fetchPaymentMethods(siteId, null, { methods ->
            continuation.resume(methods.filter { it.isCreditCard }.map {
                PaymentMethodEntity.Card(it.id, it.cardType.orEmpty(), it.cardLastFour.orEmpty(), it.expirationMonth.orEmpty(), it.expirationYear.orEmpty())
            })
        }, { continuation.resumeWithException(it) })
    }

    override suspend fun deletePaymentMethod(uniqueId: String) {
        // uniqueId must parse as a number, or toLong throws before any request; if the server call
        // fails, its exception skips the DAO delete.
        suspendCancellableCoroutine<Unit> { continuation ->
            NetworkManager.getInstance().siteService.deletePaymentMethod(uniqueId.toLong(),
                { continuation.resume(Unit) }, { continuation.resumeWithException(it) })
        }
        paymentMethodDao.delete(uniqueId)
    }
}
