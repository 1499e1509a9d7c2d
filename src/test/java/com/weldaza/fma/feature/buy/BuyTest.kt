/*
 * Walks through the Buy flow the way the app reaches it: the categories on the Buy screen, a
 * category's pricing options, and the checkout. The checkout tests cover a promo code with account
 * credit, a purchase made for a family member chosen at checkout, a client first sent to complete
 * a required profile field, and adding a card from the Profile wallet. The later activities are
 * built by hand from the intents the earlier ones started, and results are handed back with
 * receiveResult. Outcomes are checked on the screen and also against the server, through the
 * accountCredit and purchases helpers.
 */
package com.weldaza.fma.feature.buy

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.profile.profileTab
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
        app.buyTab(compose)
        app.awaitText(compose, "Memberships")
        // Every clickable Compose node is read, with each node's Text values joined into one
        // string per row.
        val rows = compose.onAllNodes(androidx.compose.ui.test.hasClickAction()).fetchSemanticsNodes()
            .map { it.config[androidx.compose.ui.semantics.SemanticsProperties.Text].joinToString() }
        // the last rows: the More tab's rows of the main screen behind come first
        org.junit.Assert.assertEquals(listOf("Personal Training", "Yoga Classes", "Memberships"), rows.takeLast(3))
    }

    @Test
    fun aCategorysPricingOptionLeadsToCheckout() {
        app.startSignedIn(5101)
        val pricing = app.pricingOptions(compose, "Yoga Classes")
        // rows() reads only the children the list has laid out, in the order they are shown.
        org.junit.Assert.assertEquals(listOf("Drop-in Class", "10 Class Pass"), pricing.rows())

        pricing.tap("10 Class Pass")
        val checkout = app.nextStarted(pricing.requireActivity())!!
        org.junit.Assert.assertEquals(com.weldaza.fma.views.POSCheckoutActivity::class.java.name, checkout.component?.className)
        // The cart travels as a string extra, so it is checked for the option's name rather than
        // parsed.
        org.junit.Assert.assertTrue(checkout.getStringExtra("ShoppingCart.ARG_SERVICE")!!.contains("10 Class Pass"))
    }

    @Test
    fun aCartPaidWithAPromoCodeAndAccountCreditIsCheckedOut() {
        app.startSignedIn(5101)
        val checkout = app.checkout(compose, "Yoga Classes", "Drop-in Class")
        val total = checkout.requireViewById<android.widget.TextView>(R.id.text_todays_total)
        // 25.00 is the drop-in price before any discount.
        org.junit.Assert.assertEquals("Today's total: A$25.00", total.text.toString())

        checkout.requireViewById<android.view.View>(R.id.text_add_promo_code).performClick()
        app.answerDialog(checkout, "PROMO_CODE_DIALOG_TAG", "SPRING10")
        // SPRING10 takes 10% off: 25.00 × 0.10 = 2.50, so the total becomes 22.50, matching the
        // -$2.50 row checked next.
        app.idleUntil { total.text.toString() == "Today's total: A$22.50" }
        org.junit.Assert.assertEquals("Today's total: A$22.50", total.text.toString())
        org.junit.Assert.assertEquals("-$2.50", checkout.requireViewById<android.widget.TextView>(R.id.text_applied_promo_code_amount).text.toString())

        checkout.requireViewById<android.view.View>(R.id.layout_applied_account_balance).performClick()
        app.answerDialog(checkout, "ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG")
        // Account credit covers all of the 22.50, so nothing is left to pay.
        app.idleUntil { total.text.toString() == "Today's total: A$0.00" }
        org.junit.Assert.assertEquals("Today's total: A$0.00", total.text.toString())

        checkout.requireViewById<android.view.View>(R.id.button_checkout).performClick()
        app.idleUntil { checkout.isFinishing }
        org.junit.Assert.assertEquals(555, org.robolectric.Shadows.shadowOf(checkout).resultCode)
        // 7.50 is the 30.00 balance asserted in BuyRulesTest less the 22.50 paid here.
        org.junit.Assert.assertEquals(0, java.math.BigDecimal("7.50").compareTo(app.accountCredit("alex.member@example.com", "Passw0rd!")!!.toBigDecimal()))
    }

    @Test
    fun aPurchaseForAFamilyMemberChosenAtCheckoutIsRecordedForThem() {
        app.startSignedIn(5101)
        val controller = app.checkoutScreen(compose, "Yoga Classes", "Drop-in Class")
        val checkout = controller.get()
        val change = checkout.requireViewById<android.view.View>(R.id.checkout_user_selector)
        app.idleUntil { change.isShown }
        change.performClick()
        val picking = app.nextStarted(checkout)
        // The checkout is paused while the picker is in front, as it would be on a device, and is
        // resumed only after the choice.
        controller.pause()
        val picker = org.robolectric.Robolectric.buildActivity(com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity::class.java, picking).setup().get()
        val members = picker.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // The picker lists two members; the second row is the family member.
        app.idleUntil { members.childCount == 2 }
        members.getChildAt(1).performClick()
        val buyer = checkout.requireViewById<android.widget.TextView>(R.id.checkout_user_name)
        app.idleUntil { buyer.text == "Jamie Member" }
        org.junit.Assert.assertEquals("Jamie Member", buyer.text)

        // back at the checkout, its cart is Jamie's
        controller.resume()
        // The result is null when no dialog exists, and null == false is false, so a dialog must
        // have been created and then closed before payment goes on.
        app.idleUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == false }
        app.payWithAccountCredit(checkout)
        org.junit.Assert.assertEquals(555, org.robolectric.Shadows.shadowOf(checkout).resultCode)
        // The purchase history is read under the family member's id, and it lists the one 25.0
        // drop-in sale.
        org.junit.Assert.assertEquals(listOf(25.0), app.purchases("c5a1f0d2-7e34-4b8a-9f61-2d8e4b7a1c93"))
    }

    @Test
    fun aClientMissingARequiredFieldIsAskedToCompleteTheirProfileThenBuys() {
        app.storeUserToken(app.userToken("riley.client@example.com", "Riley2024!"))
        val pricing = app.pricingOptions(compose, "Yoga Classes")
        val main = pricing.requireActivity()
        // This client's profile is missing a required field, so tapping an option raises a dialog
        // instead of opening the checkout.
        org.junit.Assert.assertEquals("Your profile is missing information the studio requires.", app.dialogMessageAfter { pricing.tap("Drop-in Class") })
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        // the mobile phone the studio requires
        val editing = app.nextStarted(main)!!
        val form = org.robolectric.Robolectric.buildActivity(com.weldaza.fma.feature.profile.EditProfileActivity::class.java, editing).setup().get()
        val phone = form.requireViewById<android.widget.EditText>(R.id.cellPhoneInput)
        app.idleUntil { phone.isShown }
        phone.setText("+61 400 100 412")
        form.requireViewById<android.view.View>(R.id.save).performClick()
        app.idleUntil { form.isFinishing }
        // The edit form's result is handed back to the main activity by hand, which lets it go on
        // to the checkout of the option tapped.
        org.robolectric.Shadows.shadowOf(main).receiveResult(editing, android.app.Activity.RESULT_OK, null)

        // the pricing option chosen goes on to its checkout
        val checkout = org.robolectric.Robolectric.buildActivity(com.weldaza.fma.views.POSCheckoutActivity::class.java, app.nextStarted(main)).setup().get()
        val total = checkout.requireViewById<android.widget.TextView>(R.id.text_todays_total)
        app.idleUntil { total.text.toString() == "Today's total: A$25.00" }
        app.payWithAccountCredit(checkout)
        org.junit.Assert.assertEquals(555, org.robolectric.Shadows.shadowOf(checkout).resultCode)
    }

    @Test
    fun theWalletsAddACardRowAddsACard() {
        val profile = app.profileTab("alex.member@example.com", "Passw0rd!", 5201)
        // walletRows returns a function, so each call below lays out the list again and reads the
        // rows as they are then.
        val wallet = app.walletRows(profile)
        // Three rows at first, with "Add a card" second.
        app.idleUntil { wallet().size == 3 }
        org.junit.Assert.assertEquals("Add a card", wallet()[1])

        val rows = profile.requireView().requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.walletList)
        rows.getChildAt(1).performClick()
        val addCard = app.nextStarted(profile.requireActivity())!!
        val form = org.robolectric.Robolectric.buildActivity(com.weldaza.fma.views.AddPaymentCardActivity::class.java, addCard).setup().get()
        val fields = (form.requireViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup)
        // The form's first four children are filled in order: card number, month, year and name;
        // child 4 submits.
        listOf("4111111111111111", "6", "2031", "Alex Member").forEachIndexed { i, text -> (fields.getChildAt(i) as android.widget.EditText).setText(text) }
        fields.getChildAt(4).performClick()
        app.idleUntil { form.isFinishing }
        org.junit.Assert.assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(form).resultCode)

        // The form's result intent is passed back to the profile activity, which adds the card.
        org.robolectric.Shadows.shadowOf(profile.requireActivity() as android.app.Activity)
            .receiveResult(addCard, android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(form).resultIntent)
        app.idleUntil { wallet().size == 4 }
        // The new card ends in 1111, the last four digits entered; its month shows unpadded as
        // "6/2031", and it sits before "Add a card".
        org.junit.Assert.assertEquals(listOf("Visa •••• 4242  12/2030", "Visa •••• 1111  6/2031", "Add a card"), wallet().take(3))
    }
}
