package query

import com.weldaza.fma.core.domain.PaymentMethodSortOrderEntity

/** The payment methods at site [siteId], sorted by each field of [sortMap] in order (true: ascending). */
data class PaymentMethodQuery(
    val siteId: Int,
    val sortMap: Map<PaymentMethodSortOrderEntity, Boolean>,
)
