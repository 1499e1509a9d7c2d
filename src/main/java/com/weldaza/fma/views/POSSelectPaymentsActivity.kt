/*
 * Rebuilds the checkout cache from the intent bundle and lists one button for each credit card
 * among its payment methods. A tap rewrites the cache's consumption and returns the whole cache as
 * a bundle. The caller must read EXTRA_POS_CACHE from the result to see the chosen card. A back
 * press returns no data.
 */
package com.weldaza.fma.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.util.ConsumptionMap
import com.weldaza.fma.util.POSCache
import com.weldaza.infinitefitnesspeninsula.R

/**
 * Chooses the card that pays a cart: one button per card of the user; the chosen card replaces the cart's card payment
 * and pays what the balances leave. Answers RESULT_OK with the checkout's cache under [EXTRA_POS_CACHE].
 */
class POSSelectPaymentsActivity : BmaAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val posCache = POSCache(intent.getBundleExtra(EXTRA_POS_CACHE))
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Only credit cards get a button; if there are none, the screen is an empty scroll view.
        posCache.paymentMethods.filter { it.isCreditCard }.forEach { card ->
            list.addView(Button(this).apply {
                text = getString(R.string.pos_card_format, card.cardLastFour)
                setOnClickListener {
                    // The consumption is built from the cart on first use and stored back in the
                    // cache, so the returned bundle carries it.
                    val consumption = posCache.consumption ?: ConsumptionMap(posCache.cart).also { posCache.consumption = it }
                    // CreditCard payments are removed before the new card is applied, so the
                    // chosen card replaces them rather than adding to them.
                    consumption.removePaymentsOfType("CreditCard")
                    consumption.applyNewCard(card)
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_POS_CACHE, posCache.toBundle()))
                    finish()
                }
            })
        }
        setContentView(ScrollView(this).apply { addView(list) })
    }

    companion object {
        const val EXTRA_POS_CACHE = "POSSelectPaymentsActivity.POS_CACHE"

        @JvmStatic
        fun newIntent(context: Context, posCache: POSCache, scaCompleted: Boolean?): Intent =
            Intent(context, POSSelectPaymentsActivity::class.java).putExtra(EXTRA_POS_CACHE, posCache.toBundle())
    }
}
