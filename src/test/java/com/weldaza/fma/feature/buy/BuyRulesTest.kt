/*
 * Checks the rules behind the pricing options and the checkout. A contract opens its details
 * instead of the checkout, and an unknown promo code leaves the total and the applied-code row as
 * they were. A card payment that needs 3-D Secure ends with result 667 when the bank step is left
 * without confirming, and with 555 when it is confirmed. Every test signs in at studio 5101
 * through the helpers in BuyScreens.
 */
package com.weldaza.fma.feature.buy

import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.views.ContractDetailsActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The rules the pricing options and the checkout rest on: contracts, promo codes, and card payments (3-D Secure). */
@RunWith(AndroidJUnit4::class)
class BuyRulesTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun aContractOpensItsDetailsBeforeTheCheckout() {
        app.startSignedIn(5101)
        val pricing = app.pricingOptions(compose, "Memberships")
        pricing.tap("Unlimited Monthly")
        // A contract's row starts ContractDetailsActivity instead of POSCheckoutActivity.
        assertEquals(ContractDetailsActivity::class.java.name, app.nextStarted(pricing.requireActivity())!!.component?.className)
    }

    @Test
    fun anUnknownPromoCodeLeavesTheTotal() {
        app.startSignedIn(5101)
        val checkout = app.checkout(compose, "Yoga Classes", "Drop-in Class")
        checkout.requireViewById<android.view.View>(R.id.text_add_promo_code).performClick()
        app.answerDialog(checkout, "PROMO_CODE_DIALOG_TAG", "NOSUCHCODE")
        // A disabled checkout button is the sign that the code was rejected.
        app.idleUntil { !checkout.requireViewById<android.view.View>(R.id.button_checkout).isEnabled }
        // The total stays at the drop-in price, where BuyTest's SPRING10 brings it down to 22.50.
        assertEquals("Today's total: A$25.00", checkout.requireViewById<TextView>(R.id.text_todays_total).text.toString())
        assertEquals(android.view.View.GONE, checkout.requireViewById<android.view.View>(R.id.layout_applied_promo_code).visibility)
    }

    @Test
    fun aCardPaymentNotAuthenticatedIsCanceled() {
        app.startSignedIn(5101)
        val controller = app.payByCard(app.checkoutScreen(compose, "Yoga Classes", "10 Class Pass"))
        // Returned from the bank without confirming.
        app.returnFromBank(controller)
        app.idleUntil { controller.get().isFinishing }
        assertEquals(667, shadowOf(controller.get()).resultCode)
        // compareTo is used instead of equals, so "30" and "30.00" count as the same amount; the
        // balance is untouched by the canceled payment.
        assertEquals(0, java.math.BigDecimal("30.00").compareTo(app.accountCredit("alex.member@example.com", "Passw0rd!")!!.toBigDecimal()))
    }

    @Test
    fun aCardPaymentTheCardholderAuthenticatesIsCheckedOut() {
        app.startSignedIn(5101)
        val controller = app.payByCard(app.checkoutScreen(compose, "Yoga Classes", "10 Class Pass"))
        // Requests the sales API's sca path for site 560001, which here plays the part of the
        // cardholder confirming, before the bank page closes.
        URL(app.serverUrl + "api/sales/v1/sca/560001/8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41").readText()
        app.returnFromBank(controller)
        app.idleUntil { controller.get().isFinishing }
        // 555 is the same result code the successful checkouts in BuyTest end with.
        assertEquals(555, shadowOf(controller.get()).resultCode)
    }
}
