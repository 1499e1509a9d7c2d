/*
 * Shows a cart's totals in two stacked text views: one holds the nonzero amount lines and the
 * other holds today's total. setTotals formats every amount with one currency format and fills
 * both views. setInfoIcon and getTodaysTotalLabel act only on the view for today's total.
 */
package com.weldaza.fma.views.widgets.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.weldaza.infinitefitnesspeninsula.R
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

/** The totals of a cart: subtotal, discount, tax, account credit and gift card used, and today's total (the amount due). */
class TotalsRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val lines = TextView(context)
    /**
     * The id lets the total's view be found from outside this class.
     */
    private val todaysTotal = TextView(context).apply { id = R.id.text_todays_total }

    init {
        orientation = VERTICAL
        addView(lines)
        addView(todaysTotal)
    }

    fun setTotals(
        amountDue: BigDecimal, subTotal: BigDecimal, tax: BigDecimal?, discount: BigDecimal?,
        accountCredit: BigDecimal?, giftCard: BigDecimal?, currencyCode: String?,
    ) {
        // Uses the default locale; the next line may change only the currency.
        val format = NumberFormat.getCurrencyInstance()
        currencyCode?.let { runCatching { format.currency = Currency.getInstance(it) } }
        // Returns null for a missing or zero amount, so that line is left out; signum treats 0.00
        // as zero too.
        fun line(label: Int, amount: BigDecimal?) =
            amount?.takeIf { it.signum() != 0 }?.let { context.getString(label) + " " + format.format(it) }
        // For example, subtotal 20, a null discount, tax 0 and no credit or gift card leave a
        // single subtotal line.
        lines.text = listOfNotNull(
            line(R.string.totals_subtotal, subTotal),
            line(R.string.totals_discount, discount),
            line(R.string.totals_tax, tax),
            line(R.string.account_credit_label, accountCredit),
            line(R.string.gift_card_label, giftCard),
        ).joinToString("\n")
        // Today's total is shown even when it is zero.
        todaysTotal.text = context.getString(R.string.totals_todays_total, format.format(amountDue))
    }

    /** Shows the info icon by today's total (the cart holds items paid once besides a contract). */
    fun setInfoIcon(show: Boolean) {
        // Sets only the end drawable; passing 0 removes the icon.
        todaysTotal.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (show) R.drawable.ic_info else 0, 0)
    }

    fun getTodaysTotalLabel(): View = todaysTotal
}
