/*
 * Robolectric tests that open the Home tab through homeTab at a studio id and inspect its
 * RecyclerView. Each check waits with app.idleUntil first, because the modules and their texts
 * arrive later. The tests cover the guest's module order, a video row opening its details screen,
 * and the next-visit card's check-in and review buttons. They also cover the card moving on after
 * the backend clock is advanced, and the toolbar switcher changing the studio. View.texts gathers
 * the shown strings that most assertions compare.
 */
package com.weldaza.fma.feature.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.home.presentation.HomeFragment
import com.weldaza.fma.feature.home.presentation.VideoDetailsActivity
import com.weldaza.fma.feature.home.presentation.adapters.HomeModuleListAdapter
import com.weldaza.fma.feature.home.presentation.viewmodel.CustomHomeMessageViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.NewVideosViewModel
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.junit.Rule
import org.junit.Test
import com.weldaza.fma.feature.reviews.RateReviewActivity
import com.weldaza.fma.feature.location.QuickPickerDialogFragment
import com.weldaza.fma.feature.location.storedGymId
import org.junit.runner.RunWith
import java.time.Clock
import java.time.Duration

/** The Home tab, hosted as the main screen hosts it (bottom_nav graph): the studio's modules for a guest. */
@RunWith(AndroidJUnit4::class)
class HomeTest {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun theListShowsTheStudiosWelcomeMessageUpcomingClassesAndNewVideos() {
        val home = app.homeTab(5101)
        val list = home.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // The cast and the class check below need at least three modules bound.
        app.idleUntil { (list.adapter?.itemCount ?: 0) >= 3 }

        val adapter = list.adapter as HomeModuleListAdapter
        // The guest at studio 5101 gets exactly these three modules, in this order.
        assertEquals(
            listOf(CustomHomeMessageViewModel::class, UpcomingClassesViewModel::class, NewVideosViewModel::class),
            adapter.currentList.map { it::class },
        )
        // The welcome text can bind after the item count is reached, so the test waits for it
        // separately.
        app.idleUntil { "Welcome to Downtown" in list.texts() }
        assertTrue(list.texts().toString(), "Welcome to Downtown" in list.texts())
    }

    @Test
    fun aNewVideoOpensItsDetails() {
        // Storing a member token before opening the tab makes Home load as that member instead of
        // as a guest.
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val home = app.homeTab(5101)
        val list = home.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling to the last item on every poll makes the RecyclerView bind the video row,
        // which starts off screen, until its title appears.
        app.idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.findViewById<TextView>(R.id.videoTitle)?.text == "Sunrise Flow" }
        (list.findViewById<TextView>(R.id.videoTitle)!!.parent as View).performClick()

        // nextStarted returns the intent Home fired, and building the activity from it opens the
        // details screen as that intent would.
        val details = Robolectric.buildActivity(VideoDetailsActivity::class.java, app.nextStarted(home.requireActivity())).setup().get()
        app.idleUntil { details.findViewById<TextView>(R.id.detailTitle)?.text?.isNotEmpty() == true }
        assertEquals("Sunrise Flow", details.requireViewById<TextView>(R.id.detailTitle).text.toString())
        assertEquals("Yoga • Mia Chen", details.requireViewById<TextView>(R.id.detailCategory).text.toString())
    }

    @Test
    fun aMemberChecksInFromTheNextVisitCardAndReviewsTheLastVisit() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val home = app.homeTab(5101)
        val list = home.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        app.idleUntil { "Check in" in list.texts() }
        assertTrue(list.texts().toString(), list.texts().containsAll(listOf("Your next visit", "Morning Flow Yoga", "Jo Coach")))

        list.findViewById<View>(R.id.actionButton)!!.performClick()
        // After a check-in, the card no longer offers the check-in button.
        app.idleUntil { "Check in" !in list.texts() }
        assertTrue(list.texts().toString(), "Check in" !in list.texts())

        // the last visit, further down: its review button opens the review screen
        app.idleUntil { list.scrollToPosition(list.adapter!!.itemCount - 1); list.findViewById<View>(R.id.reviewButton)?.isShown == true }
        list.findViewById<View>(R.id.reviewButton)!!.performClick()
        // Only the target class of the started intent is checked. The review screen itself is not
        // built here.
        assertEquals(RateReviewActivity::class.java.name, app.nextStarted(home.requireActivity())?.component?.className)
    }

    @Test
    fun theNextVisitCardMovesOnToTheFollowingVisit() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val home = app.homeTab(5101)
        val list = home.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // The lambda re-reads the card on every call and gives an empty list while the card is not
        // bound.
        val card = { list.findViewById<View>(R.id.nextVisit)?.texts().orEmpty() }
        app.idleUntil { "Morning Flow Yoga" in card() }
        // Morning Flow Yoga (in 30 minutes, for an hour) is over; Spin Express, booked and cancellable as it was, is next
        app.backend.setClock(Clock.offset(Clock.systemUTC(), Duration.ofMinutes(100)))
        // The card only changes after a forced fetch, which makes the view model fetch the modules
        // again at the new time.
        ViewModelProvider(home)[HomeViewModel::class.java].fetchModules(forceUpdate = true)
        app.idleUntil { "Spin Express" in card() }
        assertTrue(card().toString(), "Spin Express" in card())
    }

    @Test
    fun theSwitcherMovesHomeToAnotherStudio() {
        val home = app.homeTab(5101)
        val toolbar = home.requireView().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        val switcher = toolbar.menu.findItem(R.id.locationSelector)
        app.idleUntil { switcher.isVisible }
        home.onMenuItemClick(switcher)
        var list: RecyclerView? = null
        app.idleUntil {
            // The picker is looked up among the parent fragment manager's fragments, and the wait
            // lasts until its list shows both studios.
            list = home.parentFragmentManager.fragments.filterIsInstance<QuickPickerDialogFragment>().firstOrNull()?.dialog?.findViewById(R.id.list)
            (list?.childCount ?: 0) == 2
        }
        // The first row is studio 5102, which the title and the stored gym id then confirm.
        list!!.getChildAt(0).performClick()
        val title = home.requireView().requireViewById<TextView>(R.id.title)
        app.idleUntil { title.text == "Infinite Fitness Peninsula - Mornington" }
        assertEquals("Infinite Fitness Peninsula - Mornington", title.text.toString())
        assertEquals(5102L, storedGymId)
    }
}

/** The Home tab of the app started at [gymId], as the main screen opens it. */
internal fun AppTestRule.homeTab(gymId: Long): HomeFragment = mainScreen(gymId).openTab(R.id.home_nav)

/** The texts this view and its descendants show. */
internal fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
