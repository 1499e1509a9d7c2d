/*
 * Robolectric tests of BottomNavigationActivity as app.mainScreen starts it for a studio id, with
 * an optional privacy flag or link Uri. They read the bottom navigation menu's titles, the
 * NavHostFragment's controller and the state CredentialsManager stores. From these they check
 * which tabs a studio gets, the privacy-policy prompt, and which tab and studio a link opens.
 * Remote config defaults are cleared after each test.
 */
package com.weldaza.fma.feature.navigation

import android.content.DialogInterface
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.ClassDetailFragment
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivity
import com.weldaza.fma.feature.home.presentation.HomeFragment
import com.weldaza.fma.feature.buy.walletRows
import com.weldaza.fma.feature.location.context
import com.weldaza.fma.feature.profile.ProfilePassesFragment
import com.weldaza.fma.feature.profile.profileTab
import com.weldaza.fma.feature.profile.schedule
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.infinitefitnesspeninsula.R
import credentials.CredentialsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen as start-up opens it: the studio's tabs, the privacy policy, links Android delivers to the splash. */
@RunWith(AndroidJUnit4::class)
class MainScreenTest {
    @get:Rule
    val app = AppTestRule()

    @After
    fun resetRemoteConfig() {
        // Clearing the defaults keeps remote config values set during one test from reaching the
        // next test in the same JVM.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    private fun BottomNavigationActivity.tabs(): List<String> {
        val menu = requireViewById<BottomNavigationView>(R.id.bottomNavigation).menu
        // The menu fills in only after the studio's settings load, so the titles are read once it
        // has at least one item.
        app.idleUntil { menu.size() > 0 }
        return (0 until menu.size()).map { menu.getItem(it).title.toString() }
    }

    private val BottomNavigationActivity.navController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    @Test
    fun startUpOpensHomeWithTheTabsTheStudioOffersAndAsksToAcceptThePrivacyPolicy() {
        // Starting with the policy not accepted makes start-up show the policy dialog.
        val main = app.mainScreen(5102, privacyAccepted = false)
        assertEquals(listOf("Home", "Book", "Video", "Profile", "More"), main.tabs())
        assertEquals(R.id.home_nav, main.navController.graph.startDestinationId)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Privacy policy", dialog.requireViewById<TextView>(androidx.appcompat.R.id.alertTitle).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The acceptance is stored in response to the click, so the test waits for it before
        // asserting.
        app.idleUntil { PrivacyPolicyHelper.isAccepted(context) }
        assertTrue(PrivacyPolicyHelper.isAccepted(context))

        // Switching to Book and back to Home after accepting checks that both tabs still open;
        // openTab returns each tab's fragment.
        with(app) { main.openTab<BookFragment>(R.id.book_nav) }
        with(app) { main.openTab<HomeFragment>(R.id.home_nav) }
        // once accepted, it is not asked again; a studio outside the fitness platform has no Buy or Video tab
        val yoga = app.mainScreen(5201)
        assertEquals(listOf("Home", "Book", "Profile", "More"), yoga.tabs())
        // The check passes only if the latest dialog is still the first one or is not showing, so
        // the second start-up raised no new prompt.
        assertFalse(ShadowDialog.getLatestDialog().let { it !== dialog && it.isShowing })
    }

    @Test
    fun withoutTheStudiosSettingsTheBarOffersEveryTab() {
        val yoga = app.mainScreen(5201)
        // the studio's info stored without its settings: the bar falls back to the fitness platform's tabs
        CredentialsManager.getInstance(context).run { gymInfo = gymInfo!!.copy(settings = null) }
        // Reusing the yoga screen's intent restarts the same studio, now without its settings.
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java, yoga.intent).setup().get()
        assertEquals(listOf("Home", "Book", "Video", "Profile", "More"), main.tabs())
    }

    @Test
    fun theProfileTabAtDowntownShowsItsPages() {
        val profile = app.profileTab("alex.member@example.com", "Passw0rd!", 5101)
        app.schedule(profile)
        // The profile tab's page at index 2 is the passes page, whose wallet rows are read next.
        app.tabPage<ProfilePassesFragment>(profile, R.id.profileTabs, 2)
        val wallet = app.walletRows(profile)
        app.idleUntil { "Add a card" in wallet() }
        assertTrue("Add a card" in wallet())
    }

    @Test
    fun aLinkToTheBookTabOpensItAtTheLinkedStudio() {
        // The tab=book query chooses the tab, and site 560001 with location 2 selects studio 5102,
        // as the assertion below shows.
        val main = app.mainScreen(5101, Uri.parse("https://studio.app.example/siteId/560001/locationId/2?tab=book"))
        // The current destination sits inside the Book graph, so its parent's id is book_nav.
        app.idleUntil { main.navController.currentDestination?.parent?.id == R.id.book_nav }
        assertEquals(R.id.book_nav, main.navController.currentDestination?.parent?.id)
        assertEquals("Infinite Fitness Peninsula - Mornington", CredentialsManager.getInstance(context).selectedLocation?.name)
    }

    @Test
    fun aLinkToAnotherStudioOpensItOnHomeAndBookAndALinkToAClassOpensItsDetail() {
        // Downtown is chosen; the link is to Peninsula Yoga (site 560002, location 1)
        val main = app.mainScreen(5101, Uri.parse("https://studio.app.example/siteId/560002/locationId/1"))
        val title = with(app) { main.openTab<HomeFragment>(R.id.home_nav) }.requireView().requireViewById<TextView>(R.id.title)
        app.idleUntil { title.text == "Peninsula Yoga Studio" }
        assertEquals("Peninsula Yoga Studio", title.text.toString())
        val book = with(app) { main.openTab<BookFragment>(R.id.book_nav) }
        // The title source is empty until the Book view model loads the linked studio.
        app.idleUntil { book.bookViewModel.titleSource().value != null }
        assertEquals("Peninsula Yoga Studio", book.bookViewModel.titleSource().value?.name)

        val linked = app.mainScreen(5101, Uri.parse("https://studio.app.example/siteId/560002/locationId/1/class/8310?tab=book"))
        val host = linked.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The host's primary navigation fragment is the current destination, so the lambda reads
        // the class description only while ClassDetailFragment is shown.
        val description = { (host.childFragmentManager.primaryNavigationFragment as? ClassDetailFragment)?.view?.findViewById<TextView>(R.id.descriptionText)?.text?.toString() }
        app.idleUntil { description() == "Outdoors, rain or shine." }
        assertEquals("Outdoors, rain or shine.", description())
        // without a tab, the class opens over Home
        val home = app.mainScreen(5101, Uri.parse("https://studio.app.example/siteId/560002/locationId/1/class/8310"))
        // Without a tab, the class opens as its own activity, checked through the intent Home
        // started and its classInstanceId extra (0 when missing).
        val detail = shadowOf(home).nextStartedActivity
        assertEquals(ClassDetailsActivity::class.java.name, detail.component?.className)
        assertEquals(8310L, detail.getLongExtra("classInstanceId", 0))
    }

    @Test
    fun aLinkToAStudioTheAppDoesNotHaveKeepsTheChosenStudio() {
        // A site the app does not list still opens the Book tab, but the stored studio stays the
        // one chosen at start, 5101.
        val main = app.mainScreen(5101, Uri.parse("https://studio.app.example/siteId/999999/locationId/9?tab=book"))
        app.idleUntil { main.navController.currentDestination?.parent?.id == R.id.book_nav }
        assertEquals("Infinite Fitness Peninsula - Downtown", CredentialsManager.getInstance(context).selectedLocation?.name)
    }
}
