/*
 * Variants a payment row can show: a saved method, a past purchase, an action prompt, or nothing.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.StringRes
import com.weldaza.infinitefitnesspeninsula.R
import app.model.PaymentMethodEntity
import java.math.BigDecimal
import java.util.Date

sealed class PaymentState {
    data class PaymentMethodState(val paymentMethodEntity: PaymentMethodEntity) : PaymentState()

    data class Purchase(
        val name: String,
        val date: Date,
        val price: BigDecimal
    ) : PaymentState()

    /**
     * Each subtype fixes the string resource for its button text; AddCardAction is the only one
     * declared.
     */
    sealed class ActionTextState(@StringRes val textResId: Int) : PaymentState() {
        object AddCardAction : ActionTextState(R.string.add_a_card_button_text)
    }

    object NoAction : PaymentState()
}
