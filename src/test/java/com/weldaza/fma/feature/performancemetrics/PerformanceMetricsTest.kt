package com.weldaza.fma.feature.performancemetrics

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.feature.home.homeTab
import com.weldaza.infinitefitnesspeninsula.R
import com.github.mikephil.charting.charts.BarChart
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.feature.location.context
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsActivity
import com.weldaza.fma.feature.profile.ProfileMetricsFragment
import com.weldaza.fma.feature.profile.domain.interactor.GetClientRanks
import com.weldaza.fma.feature.splash.SplashActivity
import app.progress.ui.ProgressTrackingListViewState
import com.mindbodyonline.progresstracking.ui.state.ClientRankStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import params2.GetClientRanksParam
import profile.mapping.toProfileUiState

/** Alex's performance metrics at the Downtown studio, from the app's start as a signed-in member. */
@RunWith(AndroidJUnit4::class)
class PerformanceMetricsTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun theMetricsTabSumsUpEachPeriodAndOpensYourActivity() {
        val host = signedInApp().let { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
        // the tab, as the profile's pager holds it
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ProfileMetricsFragment.newInstance()).commitNow()
        app.awaitText(compose, "Your activity")

        compose.onNodeWithText("Last 30 days").performClick()
        app.awaitText(compose, "1110") // calories of the three classes with metrics in the last 29 days
        // minutes in each heart rate zone, summed over those classes
        assertEquals(listOf(6f, 22f, 42f, 34f, 16f), host.barData()[1])

        compose.onNodeWithText("Your activity").performScrollTo().performClick()
        assertEquals(PerformanceMetricsActivity::class.java.name, app.nextStarted(host)?.component?.className)
    }

    @Test
    fun yourActivityOpensAClassAndHomeOpensOneClassWithItsCharts() {
        signedInApp()
        // "Your activity" (the profile tab starts the screen without arguments): the newest class first
        val list = Robolectric.buildActivity(PerformanceMetricsActivity::class.java).setup().get()
        app.awaitText(compose, "HIIT Burn")
        compose.onNodeWithText("HIIT Burn").performClick()
        app.awaitText(compose, "Metrics")
        // no RPM recorded in that class: its heart rate zones, without the RPM/BPM toggle
        assertEquals(listOf(listOf(1f, 4f, 10f, 10f, 5f)), awaitCharts(list))
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasTestTag("toggle_RPM")).fetchSemanticsNodes().size)

        // Home's last visit card opens the metrics of its class
        val home = app.homeTab(5101)
        val cards = home.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        app.idleUntil { cards.scrollToPosition(cards.adapter!!.itemCount - 1); cards.findViewById<View>(R.id.viewMetricsButton)?.isShown == true }
        cards.findViewById<View>(R.id.viewMetricsButton)!!.performClick()
        val intent = app.nextStarted(home.requireActivity())!!
        val details = Robolectric.buildActivity(PerformanceMetricsActivity::class.java, intent).setup().get()
        assertEquals(listOf(listOf(3f, 9f, 16f, 12f, 5f)), awaitCharts(details)) // minutes in each RPM zone
        compose.onNodeWithTag("toggle_BPM").performClick()
        assertEquals(listOf(listOf(2f, 8f, 15f, 14f, 6f)), awaitCharts(details))
    }

    @Test
    fun theProgressTrackingRanksOfTheClientAreShownAsTheirProgress() {
        signedInApp()
        // as the profile's view model asks for them: the client's active ranks at the site
        val ranks = runBlocking {
            GlobalContext.get().get<GetClientRanks>()(GetClientRanksParam(clientId = "AK-100234", siteId = "560001"))
        }
        val list = ProgressTrackingListViewState(ranks.map { it.toProfileUiState(context) })
        assertEquals(1, list.itemCount)
        with(list.getItem(0)) {
            assertEquals("Jiu Jitsu", programClassName)
            assertEquals("Blue belt", rankViewState?.rankTitle)
            assertEquals(androidx.compose.ui.graphics.Color(0xFF0000FF), rankViewState?.beltColor) // "#00F"
            assertEquals("12 / 20", classCountViewState?.classCountText)
            assertEquals(ClientRankStatus.Active, status)
        }
    }

    /** The time-in-zones charts [activity] shows, once its metrics are loaded. */
    private fun awaitCharts(activity: Activity): List<List<Float>> {
        app.idleUntil { compose.waitForIdle(); activity.barData().isNotEmpty() }
        return activity.barData()
    }

    /** The app started at the Downtown studio with Alex signed in. */
    private fun signedInApp() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        app.selectStudio(5101)
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
    }
}

/** The minutes of each bar of each time-in-zones chart the activity shows. */
internal fun Activity.barData(): List<List<Float>> = window.decorView.barCharts().mapNotNull { chart ->
    chart.data?.dataSets?.firstOrNull()?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
}

private fun View.barCharts(): List<BarChart> = when (this) {
    is BarChart -> listOf(this)
    is ViewGroup -> children.flatMap { it.barCharts() }.toList()
    else -> emptyList()
}
