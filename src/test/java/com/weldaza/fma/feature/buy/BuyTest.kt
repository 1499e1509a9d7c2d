package com.weldaza.fma.feature.buy

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.location.awaitText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.weldaza.infinitefitnesspeninsula.R

/** The Buy tab and the pricing options of a category, reached as the app reaches them. */
@RunWith(AndroidJUnit4::class)
class BuyTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun theBuyTabListsTheStudiosActiveCategoriesThenItsAutopays() {
        app.startSignedIn(5101)
        app.buyTab()
        app.awaitText(compose, "Memberships")
        val rows = compose.onAllNodes(androidx.compose.ui.test.hasClickAction()).fetchSemanticsNodes()
            .map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].joinToString() }
        org.junit.Assert.assertEquals(listOf("Personal Training", "Yoga Classes", "Memberships"), rows)
    }

    @Test
    fun aCategorysPricingOptionLeadsToCheckout() {
        app.startSignedIn(5101)
        val pricing = app.pricingOptions(compose, "Yoga Classes")
        org.junit.Assert.assertEquals(listOf("Drop-in Class", "10 Class Pass"), pricing.rows())

        pricing.tap("10 Class Pass")
        val checkout = app.nextStarted(pricing.requireActivity())!!
        org.junit.Assert.assertEquals(com.weldaza.fma.views.POSCheckoutActivity::class.java.name, checkout.component?.className)
        org.junit.Assert.assertTrue(checkout.getStringExtra("ShoppingCart.ARG_SERVICE")!!.contains("10 Class Pass"))
    }

    @Test
    fun aCartPaidWithAPromoCodeAndAccountCreditIsCheckedOut() {
        app.startSignedIn(5101)
        val checkout = app.checkout(compose, "Yoga Classes", "Drop-in Class")
        val total = checkout.requireViewById<android.widget.TextView>(R.id.text_todays_total)
        org.junit.Assert.assertEquals("Today's total: A$25.00", total.text.toString())

        checkout.requireViewById<android.view.View>(R.id.text_add_promo_code).performClick()
        app.answerDialog(checkout, "PROMO_CODE_DIALOG_TAG", "SPRING10")
        app.idleUntil { total.text.toString() == "Today's total: A$22.50" }
        org.junit.Assert.assertEquals("Today's total: A$22.50", total.text.toString())

        checkout.requireViewById<android.view.View>(R.id.layout_applied_account_balance).performClick()
        app.answerDialog(checkout, "ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG")
        app.idleUntil { total.text.toString() == "Today's total: A$0.00" }
        org.junit.Assert.assertEquals("Today's total: A$0.00", total.text.toString())

        checkout.requireViewById<android.view.View>(R.id.button_checkout).performClick()
        app.idleUntil { checkout.isFinishing }
        org.junit.Assert.assertEquals(555, org.robolectric.Shadows.shadowOf(checkout).resultCode)
        org.junit.Assert.assertEquals(0, java.math.BigDecimal("7.50").compareTo(app.accountCredit("alex.member@example.com", "Passw0rd!")!!.toBigDecimal()))
    }
}
