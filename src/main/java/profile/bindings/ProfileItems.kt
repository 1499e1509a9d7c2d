/*
 * Reports whether any payment method state in the list holds a Card; an empty list, or one without
 * payment method states, yields false.
 */
package profile.bindings

import app.model.PaymentMethodEntity
import com.weldaza.fma.feature.profile.presentation.PaymentState

fun List<PaymentState>.hasItemOfKind(): Boolean {
    return filterIsInstance<PaymentState.PaymentMethodState>()
        .takeIf { it.isNotEmpty() }
        ?.any { it.paymentMethodEntity is PaymentMethodEntity.Card } ?: false
}
