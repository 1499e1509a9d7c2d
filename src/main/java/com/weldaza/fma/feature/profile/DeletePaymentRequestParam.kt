package com.weldaza.fma.feature.profile

/** The payment method to remove, by its unique id. */
data class DeletePaymentRequestParam(val uniqueId: String)
