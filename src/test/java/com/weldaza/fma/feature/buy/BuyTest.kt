package com.weldaza.fma.feature.buy

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.location.awaitText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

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
}
