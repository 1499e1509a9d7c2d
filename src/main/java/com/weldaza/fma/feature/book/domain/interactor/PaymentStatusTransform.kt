/*
 * Maps the payment status string to the app's enum and emits it into the collector it is called
 * on.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.mindbodyonline.domain.ClassPaymentStatus
import com.weldaza.fma.core.domain.ClassPaymentStatusType
import kotlinx.coroutines.flow.FlowCollector

/** The class payment status the REST API names, as the app's type. */
internal suspend fun FlowCollector<ClassPaymentStatusType>.paymentStatusTransform(status: ClassPaymentStatus) {
    // Matching is exact and case-sensitive, so any other string, such as "free", becomes UNKNOWN.
    emit(
        when (status.status) {
            "HasPaymentMethod" -> ClassPaymentStatusType.HAS_PAYMENT_METHOD
            "Free" -> ClassPaymentStatusType.FREE
            "Unpaid" -> ClassPaymentStatusType.UNPAID
            "RequiresPayment" -> ClassPaymentStatusType.REQUIRES_PAYMENT
            else -> ClassPaymentStatusType.UNKNOWN
        }
    )
}
