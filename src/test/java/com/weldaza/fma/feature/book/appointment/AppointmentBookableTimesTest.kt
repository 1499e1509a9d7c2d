/*
 * Opens the bookable times of a session type from the Book tab's appointments page, then checks
 * three things: that a time can be booked on the appointment detail, that the staff filter narrows
 * the times, and that a members-only type or a holiday date shows why there are no times. Each
 * test goes through bookableTimes first, which signs in, opens the page and returns the
 * NavHostFragment; its primaryNavigationFragment is then watched as navigation moves on. The v2
 * detail flag is set only in the first test, and the @After method clears the defaults so the flag
 * does not carry into the next test.
 */
package com.weldaza.fma.feature.book.appointment

import android.os.Bundle
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.AppointmentDetailFragment
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.bookPage
import com.weldaza.fma.feature.book.tapRow
import com.weldaza.fma.views.fragments.ScheduleFragment
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.model.SessionType
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.time.LocalDate

/** The bookable times of a session type, opened from the Book tab's appointments page, then a time booked on its detail. */
@RunWith(AndroidJUnit4::class)
class AppointmentBookableTimesTest {
    /**
     * The lower order makes this rule the outer one, so the app rule is set up before the compose
     * rule and torn down after it.
     */
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun resetRemoteConfig() {
        // Empty defaults undo the flag set in aTimeChosenIsBookedOnTheAppointmentDetail, so the
        // later tests reach the detail without it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    /** The bookable times of the session type [name], tapped on the Book tab's appointments page. */
    private fun bookableTimes(user: String, password: String, name: String): NavHostFragment {
        // The token is stored before the main screen is built, so the screen opens signed in as
        // [user].
        app.storeUserToken(app.userToken(user, password))
        val book = with(app) { mainScreen(5101).openTab<BookFragment>(R.id.book_nav) }
        // Page 2 of the Book tab is the ScheduleFragment that lists session types; tapping the row
        // [name] navigates to its bookable times.
        app.tapRow(app.bookPage<ScheduleFragment>(book, 2), name)
        // The Book tab's parent host holds the navigation, so its primaryNavigationFragment shows
        // which destination is current.
        val navHost = book.parentFragment as NavHostFragment
        app.idleUntil { navHost.childFragmentManager.primaryNavigationFragment is AppointmentBookableItemsFragment }
        return navHost
    }

    private val massage = SessionType(101, "Remedial Massage", 60)

    @Test
    fun aTimeChosenIsBookedOnTheAppointmentDetail() {
        // The flag is set before the screen opens, so tapping a time leads to
        // AppointmentDetailFragment; without it, FamilyAccountsTest reaches
        // ScheduleAppointmentDetailFragmentLegacy instead.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_enable_v2_appointment_detail" to true))
        val navHost = bookableTimes("alex.member@example.com", "Passw0rd!", "Remedial Massage")
        app.awaitText(compose, "Remedial Massage")
        app.awaitText(compose, "Jordan Lee")
        // Both staff members' times are listed before any filter is applied.
        assertTrue(compose.onAllNodesWithText("Riley Chen").fetchSemanticsNodes().isNotEmpty())

        // Several rows carry the same staff name, so the first one is taken; it is scrolled into
        // view before the click.
        compose.onAllNodesWithText("Jordan Lee").onFirst().performScrollTo().performClick()
        app.idleUntil { navHost.childFragmentManager.primaryNavigationFragment is AppointmentDetailFragment }
        app.awaitText(compose, "Book")
        // the start time opens the times to choose from; another one chosen is the one booked
        val time = SemanticsMatcher("a time") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\d{1,2}:\\d\\d.?[AP]M").matches(it.text) }
        }
        // Counts the nodes whose text matches the time pattern, for example "9:30 AM" or
        // "10:00PM"; the ".?" allows one character, or none, before AM or PM.
        val shown = compose.onAllNodes(time).fetchSemanticsNodes().size
        compose.onAllNodes(time).onFirst().performClick()
        compose.waitForIdle()
        // Tapping the first time, the start time, must add choices, so the count rises above the
        // number taken before the tap.
        assertTrue(compose.onAllNodes(time).fetchSemanticsNodes().size > shown)
        // The last time listed is picked, so the time booked differs from the start time.
        compose.onAllNodes(time).onLast().performClick()
        compose.onNodeWithText("Book").performScrollTo().performClick()
        app.awaitText(compose, "You are booked for Remedial Massage.")
    }

    @Test
    fun theStaffFilterKeepsTheTimesOfTheStaffChosen() {
        // The flag is not set here, so any detail page that opens follows the cleared defaults.
        val navHost = bookableTimes("alex.member@example.com", "Passw0rd!", "Remedial Massage")
        app.awaitText(compose, "Riley Chen")
        val fragment = navHost.childFragmentManager.primaryNavigationFragment as AppointmentBookableItemsFragment
        // The filter's staff list fills in asynchronously, so the test holds off until both staff
        // members are present.
        app.idleUntil { fragment.filterViewModel.availableStaff().size == 2 }
        assertEquals(listOf("Jordan Lee", "Riley Chen"), fragment.filterViewModel.availableStaff().map { it.name })

        fragment.applyStaffSelection(fragment.filterViewModel.availableStaff().filter { it.name == "Riley Chen" })
        // shown = false holds off until the other staff member's name is gone from the list.
        app.awaitText(compose, "Jordan Lee", shown = false)
        assertTrue(compose.onAllNodesWithText("Riley Chen").fetchSemanticsNodes().isNotEmpty())
    }

    @Test
    fun membersOnlyTypesAndHolidaysShowWhyThereAreNoTimes() {
        // This member is refused "Personal Training" as members-only, so the page shows the reason
        // instead of times.
        val navHost = bookableTimes("sam.newbie@example.com", "Welcome123", "Personal Training")
        app.awaitText(compose, "This service is only available to members.")

        // Navigates straight to a new bookable-times destination with the massage type, without
        // going back through the list.
        navHost.navController.navigate(R.id.appointmentBookableItemsFragment, Bundle().apply { putParcelable("sessionType", massage) })
        // The page being left is an AppointmentBookableItemsFragment too, so the id of 101 is what
        // tells that the new page is the one shown.
        app.idleUntil { (navHost.childFragmentManager.primaryNavigationFragment as? AppointmentBookableItemsFragment)?.viewModel?.sessionType()?.id == 101 }
        val fragment = navHost.childFragmentManager.primaryNavigationFragment as AppointmentBookableItemsFragment
        app.awaitText(compose, "Jordan Lee")
        // 25 December of next year is always in the future, whatever today's date is.
        fragment.staffViewModel.selectDate(LocalDate.of(LocalDate.now().year + 1, 12, 25))
        app.awaitText(compose, "This service is not available on holidays.")
    }
}
