/*
 * Tests how ConsumptionMap spreads a total over account credit, gift cards, saved cards and
 * alternate payments. A map is built either from a total followed by initializeMethods, or from a
 * cart. PaymentMethod values are parsed from JSON with Gson, and amounts reads the split back
 * keyed by method id, so results compare as plain maps. No app rule is used; Koin is stopped after
 * each test.
 */
package com.weldaza.fma.util

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.mindbodyonline.android.api.sales.model.payments.PaymentMethod
import com.mindbodyonline.android.api.sales.model.pos.cart.Cart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import java.math.BigDecimal

/** How a cart's total is split across the ways to pay. */
@RunWith(AndroidJUnit4::class)
class ConsumptionMapTest {
    /**
     * The JSON is built by hand; when balance is null the field is left out entirely rather than
     * written as null.
     */
    private fun method(id: String, type: String, balance: String? = null) =
        Gson().fromJson("""{"id":"$id","type":"$type"${balance?.let { ",\"balance\":$it" } ?: ""}}""", PaymentMethod::class.java)

    /**
     * Balances are 30.00 for credit and 20.00 for the gift card; the card has none.
     */
    private val credit = method("credit", "AccountCredit", "30.00")
    private val gift = method("GC-1", "GiftCard", "20.00")
    private val card = method("71", "CreditCard")

    @After
    fun stopApp() = stopKoin()

    /**
     * Keys by method id; the BigDecimal values must also match in scale for the maps to be equal,
     * so expected amounts are written as 0.00, not 0.
     */
    private fun ConsumptionMap.amounts() = toPaymentList().mapKeys { it.key.id }

    @Test
    fun balancesGoFirstAccountCreditBeforeGiftCardsAndACardTakesTheRest() {
        // Of 45.00, the credit pays all of its 30.00 first even though it is listed last, the gift
        // card pays 15.00, and the card is left at 0.00 and is not among appliedMethods.
        val map = ConsumptionMap(BigDecimal("45.00"))
        map.initializeMethods(listOf(card, gift, credit))
        assertEquals(mapOf("credit" to BigDecimal("30.00"), "GC-1" to BigDecimal("15.00"), "71" to BigDecimal("0.00")), map.amounts())
        assertEquals(setOf(credit, gift), map.appliedMethods)
    }

    @Test
    fun aMethodAddedByTheUserIsSpentFirstAndNoMoreThanItsBalance() {
        val map = ConsumptionMap(BigDecimal("25.00"))
        map.initializeMethods(listOf(credit, card))
        // Asked for 25.00 on the 20.00 gift card, the map caps it at 20.00, and credit covers the
        // remaining 5.00.
        map.addPayment(gift, BigDecimal("25.00"))
        assertEquals(mapOf("GC-1" to BigDecimal("20.00"), "credit" to BigDecimal("5.00"), "71" to BigDecimal("0.00")), map.amounts())

        val small = ConsumptionMap(BigDecimal("10.00"))
        // Paying in full with 30.00 of credit on a 10.00 total takes only 10.00.
        small.payInFull(credit)
        assertEquals(mapOf("credit" to BigDecimal("10.00")), small.amounts())
    }

    @Test
    fun anAlternatePaymentPaysTheWholeTotalAndBlocksGiftCards() {
        val map = ConsumptionMap(BigDecimal("25.00"))
        map.initializeMethods(listOf(credit))
        assertFalse(map.blocksGiftCards())
        // The iDeal method takes all 25.00, and the credit's share drops out of the map.
        map.applyNewCard(method("ideal", "iDeal"))
        assertEquals(mapOf("ideal" to BigDecimal("25.00")), map.amounts())
        assertTrue(map.blocksGiftCards())
    }

    @Test
    fun aNewCardTakesWhatTheBalancesLeaveAndTheSplitSurvivesASavedState() {
        val map = ConsumptionMap(BigDecimal("50.00"))
        map.initializeMethods(listOf(credit))
        // The credit keeps its 30.00 and the new card takes the 20.00 left of 50.00; a map rebuilt
        // from saveState must equal the original.
        map.applyNewCard(card)
        assertEquals(mapOf("credit" to BigDecimal("30.00"), "71" to BigDecimal("20.00")), map.amounts())
        assertEquals(map, ConsumptionMap(map.saveState()))
    }

    @Test
    fun aCartsPaymentsAreItsStartingSplit() {
        val cart = Gson().fromJson(
            """{"totals":{"total":"40.00"},"payments":[{"id":"p1","paymentMethod":{"id":"credit","type":"AccountCredit","balance":"30.00"},"consumption":{"amount":"30.00"}}]}""",
            Cart::class.java
        )
        // The cart's 30.00 consumption is applied at construction; after recalculate it is still
        // the only entry, and the other 10.00 of the 40.00 total goes to no method.
        val map = ConsumptionMap(cart)
        assertFalse(map.isEmpty)
        assertEquals(BigDecimal("30.00"), map.getAppliedAmount(credit))
        map.recalculate()
        assertEquals(mapOf("credit" to BigDecimal("30.00")), map.amounts())
    }
}
