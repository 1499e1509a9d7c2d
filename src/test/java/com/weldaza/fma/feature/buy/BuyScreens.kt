package com.weldaza.fma.feature.buy

import android.app.Activity
import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.views.fragments.POSServicesFragment
import androidx.navigation.fragment.NavHostFragment
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.infinitefitnesspeninsula.R
import com.weldaza.fma.views.POSCheckoutActivity
import com.weldaza.fma.views.POSSelectPaymentsActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The app started at studio [gymId] with Alex signed in. */
internal fun AppTestRule.startSignedIn(gymId: Long = 5101) {
    // The token and the studio are stored before the splash is built, so the splash starts with a
    // signed-in user at that studio.
    storeUserToken(userToken("alex.member@example.com", "Passw0rd!"))
    selectStudio(gymId)
    // The intent the splash starts is taken and dropped here.
    nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
}

/** The Buy screen of the app at studio [gymId], opened by its row in the main screen's More tab; its host. */
internal fun AppTestRule.buyTab(compose: androidx.compose.ui.test.junit4.ComposeTestRule, gymId: Long = 5101): NavHostFragment {
    val main = mainScreen(gymId)
    main.openTab<com.weldaza.fma.feature.navigation.MoreFragment>(R.id.more_nav)
    // The More tab's rows load after the tab opens; clicking before "Buy" is shown would find no
    // node.
    awaitText(compose, "Buy")
    compose.onNodeWithText("Buy").performClick()
    // Robolectric does not launch started activities, so the Buy screen is built from the intent
    // the main screen started.
    val buy = Robolectric.buildActivity(BuyServicesActivity::class.java, nextStarted(main)).setup().get()
    // Fails with a ClassCastException if the fragment at posCategoriesFragment is not a
    // NavHostFragment.
    return buy.supportFragmentManager.findFragmentById(R.id.posCategoriesFragment) as NavHostFragment
}

/**
 * The destination the host is showing, or null before its first destination is added.
 */
internal fun NavHostFragment.shown(): Fragment? = childFragmentManager.primaryNavigationFragment

/** The pricing options screen the Buy tab opens for the category [category] (tapped in the list), once loaded. */
internal fun AppTestRule.pricingOptions(compose: androidx.compose.ui.test.junit4.ComposeTestRule, category: String): POSServicesFragment {
    val host = buyTab(compose)
    awaitText(compose, category)
    compose.onNodeWithText(category).performClick()
    // rows() reads only the list's attached children, so this waits until at least one row is
    // bound before handing the screen back.
    idleUntil { (host.shown() as? POSServicesFragment)?.rows()?.isNotEmpty() == true }
    return host.shown() as POSServicesFragment
}

/** The names of the pricing options listed. */
internal fun POSServicesFragment.rows(): List<String> = requireView().requireViewById<RecyclerView>(android.R.id.list).let { list ->
    (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.text_name).text.toString() }
}

/** Taps the pricing option [name]. */
internal fun POSServicesFragment.tap(name: String) {
    // Only rows laid out as children are searched; first() throws NoSuchElementException when no
    // shown row has this name.
    val list = requireView().requireViewById<RecyclerView>(android.R.id.list)
    (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.requireViewById<TextView>(R.id.text_name).text == name }.performClick()
}

/** The checkout of the pricing option [item] of [category], opened from the Buy tab as the app opens it, once its cart is shown. */
internal fun AppTestRule.checkout(compose: androidx.compose.ui.test.junit4.ComposeTestRule, category: String, item: String) =
    checkoutScreen(compose, category, item).get()

/** The same checkout's activity controller (to take it through pause and resume). */
internal fun AppTestRule.checkoutScreen(compose: androidx.compose.ui.test.junit4.ComposeTestRule, category: String, item: String):
        org.robolectric.android.controller.ActivityController<com.weldaza.fma.views.POSCheckoutActivity> =
    checkoutScreen(pricingOptions(compose, category), item)

/** The checkout of the pricing option [item] tapped on [pricing], once its cart is shown. */
internal fun AppTestRule.checkoutScreen(pricing: POSServicesFragment, item: String):
        org.robolectric.android.controller.ActivityController<com.weldaza.fma.views.POSCheckoutActivity> {
    pricing.tap(item)
    // The tap makes the pricing activity start the checkout; that intent is what the checkout is
    // built from.
    val intent = nextStarted(pricing.requireActivity())
    val controller = Robolectric.buildActivity(com.weldaza.fma.views.POSCheckoutActivity::class.java, intent).setup()
    // The cart counts as shown once the total has text, because callers read the total straight
    // away.
    idleUntil { controller.get().requireViewById<TextView>(R.id.text_todays_total).text.isNotEmpty() }
    return controller
}

/** Answers the checkout's dialog [tag] with its positive button, after typing [input] into it when given. */
internal fun AppTestRule.answerDialog(activity: androidx.fragment.app.FragmentActivity, tag: String, input: String? = null) {
    // Waits for the dialog's view as well as the fragment, since its input and button are looked
    // up in that view.
    idleUntil { (activity.supportFragmentManager.findFragmentByTag(tag) as? app.dialog.MessageDialog<*>)?.view != null }
    val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as app.dialog.MessageDialog<*>
    // The text is typed only when an input is given; the positive button is pressed either way.
    input?.let { dialog.requireView().requireViewById<android.widget.EditText>(R.id.dialog_input).setText(it) }
    dialog.requireView().requireViewById<android.view.View>(R.id.dialog_positive_button).performClick()
    // Waits for the dialog to be removed, so the next step acts on the checkout and not on the
    // dialog.
    idleUntil { activity.supportFragmentManager.findFragmentByTag(tag) == null }
}

/** Pays the whole of the [checkout]'s cart with the user's account credit, then checks out. */
internal fun AppTestRule.payWithAccountCredit(checkout: com.weldaza.fma.views.POSCheckoutActivity) {
    // The total view is held before the tap so its text can be polled.
    val total = checkout.requireViewById<TextView>(R.id.text_todays_total)
    checkout.requireViewById<android.view.View>(R.id.layout_applied_account_balance).performClick()
    answerDialog(checkout, "ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG")
    // Checkout is pressed only once the credit covers the whole cart, that is, once the total
    // reads zero.
    idleUntil { total.text.toString() == "Today's total: A$0.00" }
    checkout.requireViewById<android.view.View>(R.id.button_checkout).performClick()
    // A finishing checkout marks the sale as done; callers read its result code after this.
    idleUntil { checkout.isFinishing }
}

/** The account credit [username] has left at the site 560001, as the sales API tells it. */
internal fun AppTestRule.accountCredit(username: String, password: String): String? {
    // The site is always 560001, whatever studio the app was started at.
    val connection = java.net.URL(serverUrl + "api/sales/v1/sites/560001/paymentconfiguration").openConnection()
    connection.setRequestProperty("Authorization", "Bearer " + userToken(username, password).getString("access_token"))
    val methods = org.json.JSONObject(connection.getInputStream().bufferedReader().readText()).getJSONArray("paymentMethods")
    // Null when no AccountCredit method is listed; the balance is returned as the server's string.
    return (0 until methods.length()).map { methods.getJSONObject(it) }.firstOrNull { it.getString("type") == "AccountCredit" }?.getString("balance")
}

/** The rows of the Wallet page of the Profile tab [profile] (chosen in its tabs), as they are shown. */
internal fun AppTestRule.walletRows(profile: com.weldaza.fma.feature.profile.ProfileFragment): () -> List<String> {
    val tabs = profile.requireView().requireViewById<com.google.android.material.tabs.TabLayout>(R.id.profileTabs)
    // Wallet is the fourth tab, so all four tabs must exist before index 3 is selected.
    idleUntil { tabs.tabCount == 4 }
    tabs.getTabAt(3)!!.select()
    idleUntil { profile.childFragmentManager.fragments.any { it is com.weldaza.fma.feature.profile.ProfileWalletFragment && it.view != null } }
    val list = profile.requireView().requireViewById<RecyclerView>(R.id.walletList)
    return {
        // The list is measured and laid out on every read, so its rows become child views even
        // with no frame drawn; 1080×4000 leaves room for every row.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.walletItemText).text.toString() }
    }
}

/** The prices of the sales to the user [userId] at the site 560001 since yesterday, as their purchase history lists them. */
internal fun AppTestRule.purchases(userId: String): List<Double> {
    // The window runs from a day before now to a day after, so a sale made during the test falls
    // inside it.
    val now = java.time.ZonedDateTime.now()
    // Date.toString() output holds spaces and colons, so it is URL-encoded before it goes into the
    // query.
    fun asSent(at: java.time.ZonedDateTime) = java.net.URLEncoder.encode(java.util.Date.from(at.toInstant()).toString(), "UTF-8")
    val connection = java.net.URL(serverUrl + "User/$userId/PurchaseHistory?startDate=${asSent(now.minusDays(1))}&endDate=${asSent(now.plusDays(1))}").openConnection()
    // Always asked as Alex, whatever [userId] is.
    connection.setRequestProperty("Authorization", "Bearer " + userToken("alex.member@example.com", "Passw0rd!").getString("access_token"))
    connection.setRequestProperty("siteId", "560001")
    val sales = org.json.JSONArray(connection.getInputStream().bufferedReader().readText())
    return (0 until sales.length()).map { sales.getJSONObject(it).getDouble("price") }
}

/** The checkout [controller] paid with Alex's card (chosen), up to the bank's 3-D Secure prompt, answered with Continue. */
internal fun AppTestRule.payByCard(controller: ActivityController<POSCheckoutActivity>): ActivityController<POSCheckoutActivity> {
    val checkout = controller.get()
    checkout.requireViewById<android.view.View>(R.id.text_new_payment_method).performClick()
    // The card picker is started for a result; its intent both builds the picker and sends the
    // picker's result back.
    val choose = shadowOf(checkout).nextStartedActivityForResult
    assertEquals(POSSelectPaymentsActivity::class.java.name, choose.intent.component?.className)
    val select = Robolectric.buildActivity(POSSelectPaymentsActivity::class.java, choose.intent).setup().get()
    // The card buttons are found by position: the first child of the content view's first child.
    val cards = (select.requireViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
    // Exactly one saved card is offered.
    assertEquals(listOf("Card ending in 4242"), (0 until cards.childCount).map { (cards.getChildAt(it) as Button).text.toString() })
    cards.getChildAt(0).performClick()
    // Robolectric does not pass results between built activities, so the picker's result is handed
    // to the checkout here.
    shadowOf(checkout).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(select).resultIntent)
    val paymentMethod = checkout.requireViewById<TextView>(R.id.text_payment_method)
    idleUntil { paymentMethod.text.toString() == "Card ending in 4242" }
    assertEquals("Card ending in 4242", paymentMethod.text.toString())

    // Null unless the latest dialog is an AlertDialog that is still showing, so an earlier closed
    // dialog is not read.
    fun message() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
    checkout.requireViewById<android.view.View>(R.id.button_checkout).performClick()
    idleUntil { !message().isNullOrEmpty() }
    assertEquals("Your bank asks you to confirm this payment.", message())
    val prompt = ShadowDialog.getLatestDialog() as AlertDialog
    // Continue is the positive button; the checkout then opens the bank's page, which
    // returnFromBank waits for.
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    return controller
}

/** The bank's page (a Custom Tab) closed: the checkout comes back to the front. */
internal fun AppTestRule.returnFromBank(controller: ActivityController<POSCheckoutActivity>) {
    val checkout = controller.get()
    var sca: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
    // Each poll takes the next started-for-result intent off the queue, so any other one started
    // first is dropped.
    idleUntil {
        sca = shadowOf(checkout).nextStartedActivityForResult
        sca?.intent?.component?.className == "com.weldaza.fma.views.SCACustomTabActivity"
    }
    assertEquals("com.weldaza.fma.views.SCACustomTabActivity", sca!!.intent.component?.className)
    // Paused, sent the result, then resumed, as when a Custom Tab closes; a closed tab returns
    // RESULT_CANCELED with no data.
    controller.pause()
    shadowOf(checkout).receiveResult(sca!!.intent, Activity.RESULT_CANCELED, null)
    controller.resume()
}
