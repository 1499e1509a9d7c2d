package com.weldaza.fma.core.domain

/** What payment methods can be sorted by. */
enum class PaymentMethodSortOrderEntity {
    TYPE,
    STUDIO_NAME,
}
