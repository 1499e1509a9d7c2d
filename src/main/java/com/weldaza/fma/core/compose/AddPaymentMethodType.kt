/*
 * Maps each payment method offered for adding to its icon, name and call-to-action string
 * resources. Every alternative method uses the shared select label, while the card entry CC uses
 * the add label.
 */
package com.weldaza.fma.core.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Each constant carries three resource ids, which the selection row reads to draw its icon, name
 * and action text.
 */
enum class AddPaymentMethodType(@DrawableRes val imageResource: Int,
                                @StringRes val descriptionResource: Int,
                                @StringRes val ctaLabelResource: Int) {
    IDEAL(R.drawable.ic_ideal, R.string.ideal_label, R.string.common_select),
    GIROPAY(R.drawable.ic_giropay, R.string.giropay_label, R.string.common_select),
    BANCONTACT(R.drawable.ic_bancontact, R.string.bancontact_label, R.string.common_select),
    KLARNA(R.drawable.ic_klarna, R.string.klarna_label, R.string.common_select),
    GOOGLEPAY(R.drawable.ic_googlepay, R.string.googlepay_label, R.string.common_select),
    CC(R.drawable.ic_generic_cc, R.string.card_label, R.string.common_add)
}
