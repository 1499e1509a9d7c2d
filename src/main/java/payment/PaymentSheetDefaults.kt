/*
 * Holds one shared set of default values for payment sheet setup, built once when the object is
 * first used. Most optional settings default to null or an empty list.
 */
package payment

import android.content.res.ColorStateList

import androidx.compose.runtime.internal.StabilityInferred

import com.stripe.android.model.CardBrand
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.addresselement.a_2

@StabilityInferred(parameters = 0)
object PaymentSheetDefaults {
    val defaultAppearance = PaymentSheet.b()
    val defaultConfig = PaymentSheet.c_2()
    val billingDetailsConfig = PaymentSheet.BillingDetailsCollectionConfiguration()
    val customerConfig: PaymentSheet.g_2? = null
    /**
     * emptyLabels and emptyStrings are separate empty String lists and can be referenced
     * independently.
     */
    val emptyLabels = emptyList<String>()
    val googlePayConfiguration: PaymentSheet.GooglePayConfiguration? = null
    val emptyStrings = emptyList<String>()
    val emptyCardBrands = emptyList<CardBrand>()
    val tintColors: ColorStateList? = null
    val defaultText: String? = null
    val addressElementConfig: a_2? = null
}
