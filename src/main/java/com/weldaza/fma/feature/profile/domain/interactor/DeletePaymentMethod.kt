/*
 * Deletes one stored payment method, identified by the request's unique id, through the payment
 * method repository.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.repository.PaymentMethodRepository
import com.weldaza.fma.feature.profile.DeletePaymentRequestParam

/** Removes one of the user's payment methods. */
class DeletePaymentMethod(
    private val paymentRepository: PaymentMethodRepository,
) {
    suspend operator fun invoke(param: DeletePaymentRequestParam): Boolean {
        paymentRepository.deletePaymentMethod(param.uniqueId)
        // The result is true whenever the call returns; a repository failure is thrown rather than
        // returned as false.
        return true
    }
}
