/*
 * Checks the More tab: switching studios from its toolbar, the screens its rows open, the member
 * card, Perkville redeeming and joining, and signing out. The tab's rows are Compose nodes inside
 * a RecyclerView, so both the app rule and an empty Compose rule are used, and rows must be
 * scrolled into view before Compose can find them. The helpers build on each other: moreScreen
 * opens the tab, scrollTo brings a row into view, and open returns to the tab, clicks a row and
 * waits for the next fragment. Tests that need a member either store a token directly or sign in
 * through the sign-in screen first.
 */
package com.weldaza.fma.feature.navigation

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.weldaza.fma.core.domain.WapPromoGroupEntity
import com.weldaza.fma.feature.home.presentation.PromosPagerActivity
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.preference.SwitchPreference
import com.weldaza.fma.feature.more.NotificationFragment
import com.weldaza.fma.feature.more.SettingsFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.breadcrumbs2.BreadcrumbLog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.feature.location.context
import com.weldaza.fma.feature.location.storedGymId
import com.weldaza.fma.feature.reviews.ReviewsFragment
import com.weldaza.fma.views.fragments.PerkvilleMainFragment
import com.weldaza.fma.views.fragments.PerkvilleRedeemFragment
import com.weldaza.fma.views.fragments.PerkvilleSubscribeFragment
import com.weldaza.fma.views.fragments.PerkvilleVouchersFragment
import com.weldaza.infinitefitnesspeninsula.R
import logging.GlobalLogger
import logging.Loggable
import logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The More tab of the main screen, as start-up opens it. */
@RunWith(AndroidJUnit4::class)
class MoreTest {
    /**
     * JUnit runs lower orders outside higher ones, so the app rule is set up before the Compose
     * rule and torn down after it.
     */
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun resetRemoteConfig() {
        // Two tests turn on android_enable_v2_location_selection; clearing the defaults keeps that
        // flag from reaching later tests.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    private fun moreScreen(gymId: Long): MoreFragment {
        // mainScreen and openTab are extensions that need the rule as receiver; openTab's type
        // argument is inferred as MoreFragment from the return type.
        return with(app) { mainScreen(gymId).openTab(R.id.more_nav) }
    }

    /** Scrolls the tab's list until its row [text] shows. */
    private fun MoreFragment.scrollTo(text: String) {
        var list: RecyclerView? = null
        // list is assigned inside the condition because the RecyclerView exists only after the
        // tab's view is created and its adapter has items.
        app.idleUntil { list = view?.findViewById(R.id.recyclerView); (list?.adapter?.itemCount ?: 0) > 0 }
        // Scrolls one position at a time because a row becomes a Compose node only once its item
        // is bound on screen.
        for (position in 0 until list!!.adapter!!.itemCount) {
            list!!.scrollToPosition(position)
            // Four 50 ms idles of the main looper give the scrolled item time to bind and compose
            // before the tree is searched.
            repeat(4) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) }
            // Stops at the first position where the text exists; if it is never found, the loop
            // ends quietly and the caller's onNodeWithText then fails.
            if (compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()) return
        }
    }

    /** Opens the tab's row [row] (back on the tab first); the screen it shows. */
    private fun MoreFragment.open(row: String): Fragment {
        // Popping back to moreFragment, which is kept, puts the tab on top again, so its rows are
        // clickable and the last fragment afterwards is the new screen.
        findNavController().popBackStack(R.id.moreFragment, false)
        scrollTo(row)
        compose.onNodeWithText(row).performClick()
        // Waits until the last fragment is something other than the tab and its view is created,
        // which the callers need for requireView.
        app.idleUntil { parentFragmentManager.fragments.last().let { it !is MoreFragment && it.view != null } }
        return parentFragmentManager.fragments.last()
    }

    private fun MoreFragment.openSwitcher() {
        val switcher = requireView().requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.locationSelector)
        // The location selector item is visible only after the tab has loaded.
        app.idleUntil { switcher.isVisible }
        // The item is handed straight to the fragment's onMenuItemClick rather than clicked
        // through the toolbar.
        onMenuItemClick(switcher)
    }

    @Test
    fun theSwitcherSheetSwitchesStudios() {
        val more = moreScreen(5101)
        // The flag is set after the tab is open and before the switcher is opened.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_enable_v2_location_selection" to true))
        more.openSwitcher()

        app.awaitText(compose, "Peninsula Yoga Studio")
        compose.onNodeWithText("Peninsula Yoga Studio").performClick()
        // The sheet's "Change location" title disappearing shows the sheet has closed after the
        // pick.
        app.awaitText(compose, "Change location", shown = false)
        // 5201 is Peninsula Yoga's gym id, the studio picked in the sheet.
        assertEquals(5201L, storedGymId)
    }

    @Test
    fun afterASwitchTheBarAndTheRowsAreTheNewStudios() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val more = moreScreen(5102)
        // A signed-in member at Mornington has a Buy row, which the end of the test expects to be
        // gone.
        app.awaitText(compose, "Buy")
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_enable_v2_location_selection" to true))
        more.openSwitcher()
        app.awaitText(compose, "Peninsula Yoga Studio")
        compose.onNodeWithText("Peninsula Yoga Studio").performClick()

        // as a fresh start at Peninsula Yoga: no Video tab, no Buy row
        val bar = more.requireActivity().requireViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation).menu
        // The bar is rebuilt after the switch, so the test waits for the four items Peninsula Yoga
        // has.
        app.idleUntil { bar.size() == 4 }
        assertEquals(listOf("Home", "Book", "Profile", "More"), (0 until bar.size()).map { bar.getItem(it).title.toString() })
        app.awaitText(compose, "Buy", shown = false)
        assertTrue(compose.onAllNodesWithText("Buy").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun theRowsOpenLocationInfoSettingsReviewsAndNotifications() {
        val more = moreScreen(5102)

        // open returns the fragment shown, so the location info view is read from it directly.
        val contact = more.open("Location info").requireView()
        assertEquals("Infinite Fitness Peninsula - Mornington", contact.requireViewById<TextView>(R.id.locationName).text.toString())
        assertEquals("45 Main Street\nMornington VIC 3931", contact.requireViewById<TextView>(R.id.locationAddress).text.toString())
        assertEquals("+61 3 9000 1102", contact.requireViewById<TextView>(R.id.locationPhone).text.toString())

        val settings = more.open("Settings") as SettingsFragment
        // The settings screen's top-level preferences, by title, in order.
        assertEquals(listOf("Notifications", "Language"), (0 until settings.preferenceScreen.preferenceCount).map { settings.preferenceScreen.getPreference(it).title })

        assertTrue(more.open("Reviews") is ReviewsFragment)

        val notifications = more.open("Notifications") as NotificationFragment
        // Clicking the switch preference turns it on, which is saved under the same key read from
        // app.preferences below.
        notifications.findPreference<SwitchPreference>(context.getString(R.string.preference_key_notification))!!.performClick()
        assertTrue(app.preferences.getBoolean(context.getString(R.string.preference_key_notification), false))

        // What's hot: one row per promotion group, named by it, each opening the pager on its group
        more.findNavController().popBackStack(R.id.moreFragment, false)
        more.scrollTo("New classes")
        // Once the list is scrolled to "New classes", the "Summer challenge" row must also exist
        // in the tree.
        compose.onNodeWithText("Summer challenge").assertExists()
        compose.onNodeWithText("New classes").performClick()
        // The pager is started as an activity; nextStarted gives its intent.
        val pager = app.nextStarted(more.requireActivity())!!
        assertEquals(PromosPagerActivity::class.java.name, pager.component?.className)
        // The group travels as a Serializable extra named promoGroup, and its name matches the row
        // clicked.
        assertEquals("New classes", (pager.getSerializableExtra("promoGroup") as WapPromoGroupEntity).name)
    }

    @Test
    fun aMembersHeaderOpensTheirMemberCard() {
        // The member signs in through the real sign-in screen, and nextStarted takes the activity
        // it starts.
        val login = app.signInScreen()
        login.requireViewById<EditText>(R.id.email).setText("alex.member@example.com")
        login.requireViewById<EditText>(R.id.password).setText("Passw0rd!")
        login.requireViewById<View>(R.id.sign_in_button).performClick()
        app.nextStarted(login)
        val more = moreScreen(5201)

        // A signed-in member's header row is titled with the member's name and opens the member
        // card.
        val card = more.open("Alex Member").requireView()
        // The check-in id arrives after loading, so the test waits for it before reading the other
        // fields.
        app.idleUntil { card.requireViewById<TextView>(R.id.checkInId).text.isNotEmpty() }
        assertEquals("Alex Member", card.requireViewById<TextView>(R.id.memberName).text.toString())
        assertTrue(card.requireViewById<android.widget.ImageView>(R.id.barcode).drawable != null)
    }

    @Test
    fun perkvilleRedeemsAPerkForItsPointsAndAMemberCannotJoinTwice() {
        // Here the token is stored directly rather than signing in through the screen.
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val more = moreScreen(5201)
        val perkville = more.open("Perkville") as PerkvilleMainFragment
        perkville.requireView().requireViewById<View>(R.id.redeemButton).performClick()
        // The redeem page is pushed by the button, so the test waits for it to be the last
        // fragment.
        val redeem = more.parentFragmentManager.let { fm -> app.idleUntil { fm.fragments.last() is PerkvilleRedeemFragment }; fm.fragments.last() }.requireView()
        val perks = redeem.requireViewById<android.widget.LinearLayout>(R.id.perksList)
        app.idleUntil { perks.childCount == 2 }
        assertEquals("You have 120 points", redeem.requireViewById<TextView>(R.id.perkvillePoints).text.toString())
        // The second perk costs 250 points, more than the member's 120.
        assertEquals("Guest pass (250 points)", (perks.getChildAt(1) as TextView).text.toString())
        // 250 needed minus 120 held gives the 130 points in the dialog.
        assertEquals("You need 130 more points for this perk.", app.dialogMessageAfter { perks.getChildAt(1).performClick() })
        perks.getChildAt(0).performClick() // Free smoothie, 100 points
        // Redeeming the 100-point smoothie, which 120 points cover, opens the vouchers page.
        app.idleUntil { more.parentFragmentManager.fragments.last().let { it is PerkvilleVouchersFragment && it.view != null } }
        // the vouchers page, read as the browser reads it: the voucher just redeemed is on it
        val browser = org.robolectric.Shadows.shadowOf(more.parentFragmentManager.fragments.last().requireView().requireViewById<android.webkit.WebView>(R.id.webview))
        // Robolectric's WebView fetches nothing, so the test requests the last URL it was given,
        // with the same extra headers, to read the page.
        val page = (java.net.URL(browser.lastLoadedUrl).openConnection() as java.net.HttpURLConnection)
            .apply { browser.lastAdditionalHttpHeaders.forEach(::setRequestProperty) }.inputStream.bufferedReader().readText()
        // The page text is the failure message, so a failed check shows what was served.
        assertTrue(page, "<li>Free smoothie</li>" in page)

        // Perkville is reopened from the tab, which open first returns to.
        val join = (more.open("Perkville") as PerkvilleMainFragment).requireView()
        join.requireViewById<View>(R.id.joinButton).performClick()
        val subscribe = more.parentFragmentManager.let { fm -> app.idleUntil { fm.fragments.last() is PerkvilleSubscribeFragment }; fm.fragments.last() }.requireView()
        // Joining again is refused with this message, since the member already has a Perkville
        // membership.
        assertEquals("You are already a Perkville member.", app.dialogMessageAfter { subscribe.requireViewById<View>(R.id.send_email).performClick() })
    }

    @Test
    fun signingOutEndsTheSessionAndOffersSignIn() {
        val login = app.signInScreen()
        login.requireViewById<EditText>(R.id.email).setText("alex.member@example.com")
        login.requireViewById<EditText>(R.id.password).setText("Passw0rd!")
        login.requireViewById<View>(R.id.sign_in_button).performClick()
        app.nextStarted(login)
        val more = moreScreen(5102)
        // CopyOnWriteArrayList lets logs arrive from other threads while the test reads the list.
        val logged = java.util.concurrent.CopyOnWriteArrayList<Loggable>()
        // This logger accepts every log so the logout breadcrumb can be found after signing out.
        GlobalLogger.addLogger(object : Logger {
            override fun isLoggable(log: Loggable) = true
            override fun log(log: Loggable) { logged += log }
        })

        more.scrollTo("Sign out")
        compose.onNodeWithText("Sign out").performClick()
        // The sign-out asks for confirmation; the positive button confirms it.
        app.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // the tab shows its signed-out rows again
        app.awaitText(compose, "You're not signed in.")
        app.awaitText(compose, "Sign out", shown = false)
        // Signing out clears both the stored user token and the saved credentials preference.
        assertNull(app.storedUserToken())
        assertNull(context.getSharedPreferences("credentials", Context.MODE_PRIVATE).getString("credentials", null))
        // A breadcrumb mentioning user-logout must have been logged during the sign-out.
        assertTrue(logged.filterIsInstance<BreadcrumbLog>().any { it.toString().contains("user-logout") })

        // its sign-in row opens the sign-in screen, in the mode it passed
        more.scrollTo("Sign in")
        compose.onNodeWithText("Sign in").performClick()
        val intent = app.nextStarted(more.requireActivity())!!
        // The start mode travels in the intent's extras as navigation arguments, read back with
        // AuthenticationArgs.fromBundle.
        assertEquals(AuthenticationActivity.StartMode.LOGIN, AuthenticationArgs.fromBundle(intent.extras!!).startMode)
        val signIn = Robolectric.buildActivity(AuthenticationActivity::class.java, intent).setup().get()
        // Started with that intent, the sign-in activity lands on its login destination.
        assertEquals(R.id.loginFragment, signIn.findNavController(R.id.authenticationHostFragment).currentDestination?.id)
    }
}
