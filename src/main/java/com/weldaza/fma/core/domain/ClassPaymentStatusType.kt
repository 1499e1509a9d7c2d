package com.weldaza.fma.core.domain

/** Whether the user can pay for a class: a payment method (or pass) on file, free, unpaid, or a purchase needed. */
enum class ClassPaymentStatusType {
    HAS_PAYMENT_METHOD,
    FREE,
    UNPAID,
    REQUIRES_PAYMENT,
    UNKNOWN,
}
