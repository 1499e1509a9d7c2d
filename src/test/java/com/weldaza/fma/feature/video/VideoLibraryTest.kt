/*
 * Drives the Video tab of the main screen: the library of new videos and categories, a category's
 * own list with pull to refresh, a video's details, the paywall, sign-in when signed out, and
 * switching studios. videoTab signs in, opens the tab and stores the nav host in navHost, which
 * screen reads to wait for the fragment at the top of the tab. Lists are checked through the tab's
 * adapters, which hold the loaded data, and through laid-out children, which hold only what is on
 * screen.
 */
package com.weldaza.fma.feature.video

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.PrintStream
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The Video tab, hosted as the main screen hosts it (bottom_nav graph, video_nav). */
// a tall screen: the library's list shows its rows whole above the bottom navigation
@Config(qualifiers = "h900dp")
@RunWith(AndroidJUnit4::class)
class VideoLibraryTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * Set by videoTab and read by screen, so screen must not run before videoTab.
     */
    private lateinit var navHost: NavHostFragment

    private fun videoTab(user: String = "alex.member@example.com", password: String = "Passw0rd!", gymId: Long = 5101): VideoCategoriesFragment {
        app.storeUserToken(app.userToken(user, password))
        val main = app.mainScreen(gymId)
        navHost = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        with(app) { main.openTab<VideoCategoriesFragment>(R.id.video_nav) }
        return screen()
    }

    /**
     * Polls until the nav host's primary fragment is a T with a view; reified T lets the is check
     * see the type at run time, so the cast below cannot fail.
     */
    private inline fun <reified T : Fragment> screen(): T {
        app.idleUntil { navHost.childFragmentManager.primaryNavigationFragment?.let { it is T && it.view != null } == true }
        return navHost.childFragmentManager.primaryNavigationFragment as T
    }

    /**
     * Calls the layout's private refresh listener through reflection, the callback a pull gesture
     * ends in, without simulating the drag.
     */
    private fun SwipeRefreshLayout.pull() =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener)
            .onRefresh()

    @Test
    fun theLibraryShowsTheNewVideosOverTheStudiosCategories() {
        val tab = videoTab()
        val list = tab.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // Six categories in the paged adapter and more than one laid-out child mean the new videos
        // row and at least one category row are on screen.
        app.idleUntil { tab.pagedAdapter.itemCount == 6 && list.childCount > 1 }

        // Child 0 is the new videos row; category rows follow it.
        val newVideos = list.getChildAt(0)
        assertEquals("Video", tab.requireView().requireViewById<Toolbar>(R.id.topBar).title.toString())
        assertEquals("New videos", newVideos.requireViewById<TextView>(R.id.title).text)
        assertEquals(
            listOf("Sunrise Flow", "Tabata 20", "Kettlebell Basics", "Power Yoga", "Core Pilates"),
            (newVideos.requireViewById<RecyclerView>(R.id.recyclerView).adapter as VideoCategoryItemAdapter).currentList.map { it.title },
        )
        assertEquals(
            listOf("Yoga", "HIIT", "Strength", "Pilates", "Cycling", "Mobility"),
            tab.pagedAdapter.currentList!!.map { it!!.category.category.name },
        )
        // The Yoga category holds two of the new videos, in this order.
        assertEquals(listOf("Sunrise Flow", "Power Yoga"), tab.pagedAdapter.currentList!![0]!!.videos.map { it.title })
    }

    @Test
    fun aMembershipWithoutTheLibraryMeetsThePaywall() {
        // Signs in a different member; the tab must show the empty layout with the members-only
        // header instead of the library.
        val tab = videoTab("sam.newbie@example.com", "Welcome123")
        val message = tab.requireView().requireViewById<View>(R.id.emptyLayout)
        app.idleUntil { message.visibility == View.VISIBLE }
        assertEquals("Videos are for members", message.requireViewById<TextView>(R.id.emptyHeader).text)
    }

    @Test
    fun aCategoryListsItsVideosAndATapOpensOne() {
        val tab = videoTab()
        val list = tab.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        app.idleUntil { list.childCount > 1 }
        // Child 1 is the first category row, Yoga, as the toolbar title below confirms.
        list.getChildAt(1).requireViewById<View>(R.id.viewAll).performClick()

        val category = screen<VideoCategoryFragment>()
        val videos = category.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        app.idleUntil { videos.childCount == 2 }
        assertEquals("Yoga", category.requireView().requireViewById<Toolbar>(R.id.appToolbar).title)
        assertEquals("Power Yoga", videos.getChildAt(1).requireViewById<TextView>(R.id.videoTitleText).text)

        // pulled to refresh: the shimmer shows while the category is fetched again, then its videos
        category.requireView().requireViewById<SwipeRefreshLayout>(R.id.swipeContainer).pull()
        val shimmer = category.requireView().requireViewById<View>(R.id.fragmentVideoCategoryShimmer)
        // Checked with no wait: the refresh must show the shimmer as soon as the listener runs.
        assertEquals(View.VISIBLE, shimmer.visibility)
        app.idleUntil { shimmer.visibility == View.GONE && videos.childCount == 2 }
        assertEquals(View.GONE, shimmer.visibility)
        assertEquals(2, videos.childCount)

        videos.getChildAt(1).performClick()
        val details = screen<VideoDetailFragment>().requireView()
        app.idleUntil { details.requireViewById<TextView>(R.id.detailTitle).text.isNotEmpty() }
        assertEquals("Power Yoga", details.requireViewById<TextView>(R.id.detailTitle).text)
        assertEquals("Yoga • Mia Chen", details.requireViewById<TextView>(R.id.detailCategory).text)
    }

    @Test
    fun aCategoryWithOneVideoAsksForMoreOnceAtMost() {
        // the stand-in's log of the requests it answers ("[standin] GET /path?query -> status")
        val requests = CopyOnWriteArrayList<String>()
        // Replaces System.err with a stream that records each line printed through println(String)
        // before passing it on; the list is copy-on-write because lines may come from other
        // threads, and finally restores the original stream.
        val err = System.err
        System.setErr(object : PrintStream(err, true) {
            override fun println(x: String?) = super.println(x.also { requests += it.orEmpty() })
        })
        try {
            val tab = videoTab()
            val list = tab.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
            // Scrolls on every poll, since rows may still be loading, until a laid-out row titled
            // Cycling exists; position 6 lies at the end of the list.
            app.idleUntil { list.scrollToPosition(6); (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.title)?.text == "Cycling" } }
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.title)?.text == "Cycling" }.requireViewById<View>(R.id.viewAll).performClick()

            val category = screen<VideoCategoryFragment>()
            val videos = category.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
            // Cycling holds a single video.
            app.idleUntil { videos.childCount == 1 }
            // the page sits idle a while
            val idle = System.nanoTime() + Duration.ofSeconds(3).toNanos()
            app.idleUntil { System.nanoTime() > idle }
            assertEquals(1, videos.childCount)
            // A request for offset 10 of the cycling category asks for more; over the idle period
            // at most one such request may appear in the log.
            assertTrue(requests.count { "/videos?offset=10&" in it && "categoryId=cycling" in it } <= 1)
        } finally {
            System.setErr(err)
        }
    }

    @Test
    fun signedOutTheTabOffersSignIn() {
        val main = app.mainScreen(5101)
        val tab = with(app) { main.openTab<VideoCategoriesFragment>(R.id.video_nav) }
        val message = tab.requireView().requireViewById<View>(R.id.emptyLayout)
        app.idleUntil { message.visibility == View.VISIBLE }
        assertEquals("Videos are for members", message.requireViewById<TextView>(R.id.emptyHeader).text)

        message.requireViewById<View>(R.id.emptyActionButton).performClick()
        // nextStarted returns the intent the main screen started, which must be the sign-in
        // screen.
        val signIn = app.nextStarted(main)!!
        assertEquals(AuthenticationActivity::class.java.name, signIn.component?.className)
        // The sign-in screen must open in LOGIN mode.
        assertEquals(AuthenticationActivity.StartMode.LOGIN, AuthenticationArgs.fromBundle(signIn.extras!!).startMode)
    }

    @Test
    fun anotherStudioShowsOnlyItsOwnLibrary() {
        val tab = videoTab()
        app.idleUntil { tab.pagedAdapter.itemCount == 6 }
        // The selector is only triggered once it is visible, since it stays hidden until the tab
        // is ready for it.
        val selector = tab.requireView().requireViewById<Toolbar>(R.id.topBar).menu.findItem(R.id.locationSelector)
        app.idleUntil { selector.isVisible }
        tab.requireView().requireViewById<Toolbar>(R.id.topBar).menu.performIdentifierAction(R.id.locationSelector, 0)

        // Lambdas, so each poll looks up the dialog and its list afresh.
        val picker = { tab.childFragmentManager.findFragmentByTag("VideoCategoriesFragment.QuickPickerDialogFragment") as? DialogFragment }
        val studios = { picker()?.dialog?.findViewById<RecyclerView>(R.id.list) }
        // The picker must list two studios.
        app.idleUntil { (studios()?.childCount ?: 0) == 2 }
        val list = studios()!!
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.requireViewById<TextView>(R.id.titleText).text == "Peninsula Yoga Studio" }.performClick()

        // the cache still holds the first studio's videos: the library shows the second's only
        app.idleUntil { tab.pagedAdapter.currentList?.map { it!!.category.category.name } == listOf("Yoga") }
        assertEquals(listOf("Restorative Yoga"), tab.pagedAdapter.currentList!![0]!!.videos.map { it.title })
        // The new videos row's adapter must also hold only the second studio's video.
        assertEquals(listOf("Restorative Yoga"), tab.videoAdapter.currentList.single().map { it.title })
    }
}
