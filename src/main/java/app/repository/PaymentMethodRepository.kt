package app.repository

import app.model.PaymentMethodEntity
import kotlinx.coroutines.flow.Flow
import query.PaymentMethodQuery

/** The signed-in user's payment methods at the studios. */
interface PaymentMethodRepository {
    fun getPaymentMethods(query: PaymentMethodQuery, source: ScheduleSource?): Flow<List<PaymentMethodEntity>>

    suspend fun loadPaymentMethods(query: PaymentMethodQuery, source: ScheduleSource?): List<PaymentMethodEntity>

    /** Removes the payment method [uniqueId] from the user's. */
    suspend fun deletePaymentMethod(uniqueId: String)
}
