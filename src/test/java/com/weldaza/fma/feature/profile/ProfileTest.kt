/*
 * Checks the Profile tab as a signed-in member sees it at studio 5201. It covers the visit count
 * and tab titles, the Schedule page's order and cancelling, the review a past visit opens, and the
 * Passes and Wallet pages. The helpers at the end reach the tab and its Schedule page. Lists are
 * measured and laid out by hand at 1080 by 4000 pixels, so their rows exist as children before
 * they are read.
 */
package com.weldaza.fma.feature.profile

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import androidx.core.content.IntentCompat
import app.model.RatingEntity
import org.junit.runner.RunWith

/** The Profile tab of the main screen, as start-up opens it (Peninsula Yoga's bar has it). */
@RunWith(AndroidJUnit4::class)
class ProfileTest {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun theHeaderCountsTheMembersVisitsAboveTheTabs() {
        val profile = app.profileTab("alex.member@example.com", "Passw0rd!", 5201).requireView()
        val tabs = profile.requireViewById<TabLayout>(R.id.profileTabs)
        // All four tabs must exist before their titles are read.
        app.idleUntil { tabs.tabCount == 4 }
        assertEquals(listOf("Schedule", "Metrics", "Passes", "Wallet"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        val count = profile.requireViewById<TextView>(R.id.profileVisitCount)
        app.idleUntil { count.text.isNotEmpty() }
        // One visit gives the singular form.
        assertEquals("1 visit", count.text.toString())
    }

    @Test
    fun theScheduleListsUpcomingThenPreviousVisitsAndCancelsOne() {
        val schedule = app.schedule(app.profileTab("alex.member@example.com", "Passw0rd!", 5201))
        val list = schedule.requireView().requireViewById<RecyclerView>(R.id.scheduleList)
        // Every item is cast to Visit, so any other item kind in the list would throw here.
        fun names() = (list.adapter as ProfileScheduleVisitAdapter).items
            .map { (it as VisitEntityPresentationState.Visit).visitEntity.name }
        app.idleUntil { list.adapter!!.itemCount > 0 }
        // Upcoming visits come first and previous ones after, each in its own order.
        assertEquals(listOf("Morning Flow Yoga", "Spin Express", "Remedial Massage", "Remedial Massage", "Evening Boxing"), names())

        // Laying out gives the list its children. Child 1 is the second row, the second upcoming
        // visit.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        list.getChildAt(1).requireViewById<Button>(R.id.visitAction).performClick()
        app.idleUntil { "Spin Express" !in names() }
        assertEquals(listOf("Morning Flow Yoga", "Remedial Massage", "Remedial Massage", "Evening Boxing"), names())
    }

    @Test
    fun aPreviousVisitsButtonOpensItsReview() {
        val schedule = app.schedule(app.profileTab("alex.member@example.com", "Passw0rd!", 5201))
        val list = schedule.requireView().requireViewById<RecyclerView>(R.id.scheduleList)
        app.idleUntil { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        // The last child is the last previous visit. Its button opens the review.
        val last = list.getChildAt(list.childCount - 1).requireViewById<Button>(R.id.visitAction)
        last.performClick()
        // The started intent carries the visit's RatingEntity under the key rating.
        val review = IntentCompat.getParcelableExtra(app.nextStarted(schedule.requireActivity())!!, "rating", RatingEntity::class.java)!!
        assertEquals("Evening Boxing", review.visitName)
        // The button reads Edit review exactly when the review has a non-zero id. Id 0 means not
        // reviewed yet.
        assertEquals(last.text == "Edit review", review.id != 0L)
    }

    @Test
    fun thePassesPageListsTheActivePassesThenTheInactiveOnes() {
        val profile = app.profileTab("alex.member@example.com", "Passw0rd!", 5201)
        // Tab index 2 is Passes, as the title order asserted above shows.
        val list = app.tabPage<ProfilePassesFragment>(profile, R.id.profileTabs, 2).requireView().requireViewById<RecyclerView>(R.id.passesList)
        fun rows() = list.rowTexts(R.id.passName)
        app.idleUntil { rows().size == 5 }
        // The active passes are listed before the inactive ones.
        assertEquals(listOf("Unlimited Monthly", "Yoga Drop-in", "10 Class Pack", "5 Class Pack", "Intro Week"), rows())
    }

    @Test
    fun theWalletListsTheMembersCardsAndRemovesOne() {
        val profile = app.profileTab("alex.member@example.com", "Passw0rd!", 5201)
        val list = app.tabPage<ProfileWalletFragment>(profile, R.id.profileTabs, 3).requireView().requireViewById<RecyclerView>(R.id.walletList)
        fun rows() = list.rowTexts(R.id.walletItemText)
        app.idleUntil { rows().isNotEmpty() }
        // Built as the date 21 days back (21 × 86_400_000 ms) in the default date format, then the
        // code S-7001 and the price, each separated by two spaces.
        val purchase = "${java.text.DateFormat.getDateInstance().format(java.util.Date(System.currentTimeMillis() - 21 * 86_400_000L))}  S-7001  \$25.00"
        assertEquals(listOf("Visa •••• 4242  12/2030", "Add a card", purchase), rows())

        // Removing the card in row 0 leaves the add action and the purchase.
        list.getChildAt(0).requireViewById<Button>(R.id.walletItemRemove).performClick()
        app.idleUntil { rows().size == 2 }
        assertEquals(listOf("Add a card", purchase), rows())
    }
}

/** The Profile tab's Schedule page, once the pager shows it. */
internal fun AppTestRule.schedule(profile: ProfileFragment): ProfileScheduleFragment {
    // The fragment manager may hold schedule fragments without views. Only one whose view exists
    // counts.
    fun page() = profile.childFragmentManager.fragments.filterIsInstance<ProfileScheduleFragment>().firstOrNull { it.view != null }
    idleUntil { page() != null }
    return page()!!
}

/** The Profile tab of the app started at [gymId] for a signed-in user, chosen in the main screen's bar. */
internal fun AppTestRule.profileTab(username: String, password: String, gymId: Long): ProfileFragment {
    // The token is stored before mainScreen starts the app, then the bar's Profile item is opened.
    storeUserToken(userToken(username, password))
    return mainScreen(gymId).openTab(R.id.profile_nav)
}

/** The texts of the views [id] of the rows of this list, laid out whole. */
private fun RecyclerView.rowTexts(id: Int): List<String> {
    // The fixed 4000-pixel height makes every row within it a child. mapNotNull drops rows without
    // the view id.
    measure(0, 0); layout(0, 0, 1080, 4000)
    return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
}
