package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.AppointmentDetailFragment
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.model.SessionType
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.time.LocalDate

/**
 * The bookable times of a session type, opened in the main screen's graph with the argument the Book tab's directions
 * give (sessionType), then a time booked on the appointment detail.
 */
@RunWith(AndroidJUnit4::class)
class AppointmentBookableTimesTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun resetRemoteConfig() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    private fun bookableTimes(user: String, password: String, sessionType: SessionType): NavHostFragment {
        app.selectStudio(5101)
        app.storeUserToken(app.userToken(user, password))
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .apply { setContentView(android.widget.FrameLayout(this)) }
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        // the main screen's graph on the Book tab, which is still left out: the tab's graph starts at the bookable times
        val graph = navHost.navController.navInflater.inflate(R.navigation.bottom_nav)
        (graph.findNode(R.id.book_nav) as NavGraph).setStartDestination(R.id.appointmentBookableItemsFragment)
        graph.setStartDestination(R.id.book_nav)
        navHost.navController.setGraph(graph, Bundle().apply { putParcelable("sessionType", sessionType) })
        app.idleUntil { navHost.childFragmentManager.primaryNavigationFragment is AppointmentBookableItemsFragment }
        return navHost
    }

    private val massage = SessionType(101, "Remedial Massage", 60)

    @Test
    fun aTimeChosenIsBookedOnTheAppointmentDetail() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_enable_v2_appointment_detail" to true))
        val navHost = bookableTimes("alex.member@example.com", "Passw0rd!", massage)
        app.awaitText(compose, "Remedial Massage")
        app.awaitText(compose, "Jordan Lee")
        assertTrue(compose.onAllNodesWithText("Riley Chen").fetchSemanticsNodes().isNotEmpty())

        compose.onAllNodesWithText("Jordan Lee").onFirst().performScrollTo().performClick()
        app.idleUntil { navHost.childFragmentManager.primaryNavigationFragment is AppointmentDetailFragment }
        app.awaitText(compose, "Book")
        compose.onNodeWithText("Book").performScrollTo().performClick()
        app.awaitText(compose, "You are booked for Remedial Massage.")
    }

    @Test
    fun theStaffFilterKeepsTheTimesOfTheStaffChosen() {
        val navHost = bookableTimes("alex.member@example.com", "Passw0rd!", massage)
        app.awaitText(compose, "Riley Chen")
        val fragment = navHost.childFragmentManager.primaryNavigationFragment as AppointmentBookableItemsFragment
        app.idleUntil { fragment.filterViewModel.availableStaff().size == 2 }
        assertEquals(listOf("Jordan Lee", "Riley Chen"), fragment.filterViewModel.availableStaff().map { it.name })

        fragment.applyStaffSelection(fragment.filterViewModel.availableStaff().filter { it.name == "Riley Chen" })
        app.awaitText(compose, "Jordan Lee", shown = false)
        assertTrue(compose.onAllNodesWithText("Riley Chen").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun membersOnlyTypesAndHolidaysShowWhyThereAreNoTimes() {
        val training = SessionType(102, "Personal Training", 30)
        val navHost = bookableTimes("sam.newbie@example.com", "Welcome123", training)
        app.awaitText(compose, "This service is only available to members.")

        navHost.navController.navigate(R.id.appointmentBookableItemsFragment, Bundle().apply { putParcelable("sessionType", massage) })
        app.idleUntil { (navHost.childFragmentManager.primaryNavigationFragment as? AppointmentBookableItemsFragment)?.viewModel?.sessionType()?.id == 101 }
        val fragment = navHost.childFragmentManager.primaryNavigationFragment as AppointmentBookableItemsFragment
        app.awaitText(compose, "Jordan Lee")
        fragment.staffViewModel.selectDate(LocalDate.of(LocalDate.now().year + 1, 12, 25))
        app.awaitText(compose, "This service is not available on holidays.")
    }
}
