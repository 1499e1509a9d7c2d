package com.weldaza.fma.feature.performancemetrics

import android.app.Activity
import android.view.View
import android.view.ViewGroup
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
import com.weldaza.fma.feature.performancemetrics.presentation.PerformanceMetricsActivity
import com.weldaza.fma.feature.profile.ProfileMetricsFragment
import com.weldaza.fma.feature.profile.profileTab
import com.weldaza.fma.feature.profile.schedule
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import android.widget.TextView
import androidx.core.content.IntentCompat
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** Alex's performance metrics and progress ranks, from the app's start as a signed-in member. */
@RunWith(AndroidJUnit4::class)
class PerformanceMetricsTest {
    /**
     * Order 0 makes this the outer rule, so the app is set up before the Compose rule and torn
     * down after it.
     */
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun theMetricsTabSumsUpEachPeriodAndYourActivityOpensAClass() {
        // the Profile tab's Metrics page, at the studio whose bar has the Profile tab
        val profile = app.profileTab("alex.member@example.com", "Passw0rd!", 5201)
        // Page 1 of the profile tabs is the Metrics page.
        val host = app.tabPage<ProfileMetricsFragment>(profile, R.id.profileTabs, 1).requireActivity()
        app.awaitText(compose, "Your activity")

        compose.onNodeWithText("Last 30 days").performClick()
        app.awaitText(compose, "1110") // calories of the three classes with metrics in the last 29 days
        // minutes in each heart rate zone, summed over those classes
        assertEquals(listOf(6f, 22f, 42f, 34f, 16f), host.barData()[1])

        compose.onNodeWithText("Your activity").performScrollTo().performClick()
        val intent = app.nextStarted(host)!!
        assertEquals(PerformanceMetricsActivity::class.java.name, intent.component?.className)
        // "Your activity": the newest class first
        val list = Robolectric.buildActivity(PerformanceMetricsActivity::class.java, intent).setup().get()
        app.awaitText(compose, "HIIT Burn")
        compose.onNodeWithText("HIIT Burn").performClick()
        app.awaitText(compose, "Metrics")
        // no RPM recorded in that class: its heart rate zones, without the RPM/BPM toggle
        assertEquals(listOf(listOf(1f, 4f, 10f, 10f, 5f)), awaitCharts(list))
        // With no RPM data, the toggle node is never composed.
        assertEquals(0, compose.onAllNodes(androidx.compose.ui.test.hasTestTag("toggle_RPM")).fetchSemanticsNodes().size)
    }

    @Test
    fun homeOpensOneClassWithItsCharts() {
        // Home's last visit card opens the metrics of its class
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val home = app.homeTab(5101)
        val cards = home.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // The visit card can appear late, so the last position is scrolled to on every pass until
        // the metrics button shows.
        app.idleUntil { cards.scrollToPosition(cards.adapter!!.itemCount - 1); cards.findViewById<View>(R.id.viewMetricsButton)?.isShown == true }
        cards.findViewById<View>(R.id.viewMetricsButton)!!.performClick()
        val intent = app.nextStarted(home.requireActivity())!!
        val details = Robolectric.buildActivity(PerformanceMetricsActivity::class.java, intent).setup().get()
        // RPM zones: 3 + 9 + 16 + 12 + 5 = 45 minutes. The BPM zones below also total 45: 2 + 8 +
        // 15 + 14 + 6.
        assertEquals(listOf(listOf(3f, 9f, 16f, 12f, 5f)), awaitCharts(details)) // minutes in each RPM zone
        compose.onNodeWithTag("toggle_BPM").performClick()
        assertEquals(listOf(listOf(2f, 8f, 15f, 14f, 6f)), awaitCharts(details))
    }

    @Test
    fun aPreviousClassOfTheProfileScheduleOpensItsMetrics() {
        val schedule = app.schedule(app.profileTab("alex.member@example.com", "Passw0rd!", 5201))
        val list = schedule.requireView().requireViewById<RecyclerView>(R.id.scheduleList)
        app.idleUntil { list.adapter!!.itemCount > 0 }
        // The list is measured and laid out by hand so child views exist; 4000 px is tall enough
        // that the last child is the last row.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val boxing = list.getChildAt(list.childCount - 1).requireViewById<TextView>(R.id.visitExtra)
        // The row's extra text ends with " · Metrics" when the class has metrics.
        assertEquals("Metrics", boxing.text.toString().substringAfterLast(" · "))
        boxing.performClick()
        val intent = app.nextStarted(schedule.requireActivity())!!
        val args = IntentCompat.getParcelableExtra(intent, "performanceMetricsScreenArgs", PerformanceMetricsScreenArgs::class.java)!!
        assertEquals(7001L, args.visitId) // Evening Boxing's FitMetrix appointment
        val details = Robolectric.buildActivity(PerformanceMetricsActivity::class.java, intent).setup().get()
        // The same 45 minutes as the Home card's class.
        assertEquals(listOf(listOf(3f, 9f, 16f, 12f, 5f)), awaitCharts(details)) // minutes in each RPM zone, asked at the class's studio
    }

    @Test
    fun theProfileHeaderShowsTheClientsProgressRanks() {
        app.profileTab("alex.member@example.com", "Passw0rd!", 5201)
        app.awaitText(compose, "Ashtanga")
        compose.onNodeWithText("Blue belt").assertExists()
        compose.onNodeWithText("Classes 12 / 20").assertExists()
    }

    /** The time-in-zones charts [activity] shows, once its metrics are loaded. */
    private fun awaitCharts(activity: Activity): List<List<Float>> {
        // Compose is made idle on each poll so the charts are read after composition has caught
        // up.
        app.idleUntil { compose.waitForIdle(); activity.barData().isNotEmpty() }
        return activity.barData()
    }
}

/** The minutes of each bar of each time-in-zones chart the activity shows. */
internal fun Activity.barData(): List<List<Float>> = window.decorView.barCharts().mapNotNull { chart ->
    chart.data?.dataSets?.firstOrNull()?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
}

/**
 * Walks the view tree depth-first and collects every BarChart in it.
 */
private fun View.barCharts(): List<BarChart> = when (this) {
    is BarChart -> listOf(this)
    is ViewGroup -> children.flatMap { it.barCharts() }.toList()
    else -> emptyList()
}
