/*
 * Formats a contract's autopay amount as currency and shows it through the contract_autopay_amount
 * string.
 */
package com.weldaza.fma.views.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.weldaza.infinitefitnesspeninsula.R
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

/** A contract's autopay amount, as its checkout shows it. */
class MiniContractSummaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setContractTemplate(contractTemplate: Any?, autopayPrice: BigDecimal?, locale: Locale?, currencyCode: String?) {
        // A null locale falls back to the device default, which also picks the currency unless a
        // code is given.
        val format = java.text.NumberFormat.getCurrencyInstance(locale ?: Locale.getDefault())
        // An unknown code makes Currency.getInstance throw; runCatching then keeps the locale's
        // currency.
        currencyCode?.let { runCatching { format.currency = Currency.getInstance(it) } }
        // A null price shows as zero in that currency.
        text = context.getString(R.string.contract_autopay_amount, format.format(autopayPrice ?: BigDecimal.ZERO))
    }
}
