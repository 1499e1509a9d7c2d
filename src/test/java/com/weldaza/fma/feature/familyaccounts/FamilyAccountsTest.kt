/*
 * Books an appointment on the legacy appointment detail for a family member chosen in the member
 * picker, which the detail's "booking for" row opens. The test reaches the detail through the Book
 * tab. It drives the picker as an activity built from the intent the main screen started, then
 * checks that the detail's label and the Koin-provided GetSelectedIdentityUserId both follow the
 * choice. After booking, bookedVisitStatus asks the server whether the visit exists for each of
 * the two user ids in the companion.
 */
package com.weldaza.fma.feature.familyaccounts

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.bookPage
import com.weldaza.fma.feature.book.tapRow
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.views.fragments.ScheduleAppointmentDetailFragmentLegacy
import com.weldaza.fma.views.fragments.ScheduleFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Alex books an appointment for a family member, Jamie, picked on the member picker the appointment detail opens. */
@RunWith(AndroidJUnit4::class)
class FamilyAccountsTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Fetched once and reused both to sign the app in and to authorize the direct server requests.
     */
    private val token by lazy { app.userToken("alex.member@example.com", "Passw0rd!") }

    /** The stand-in's answer for the first visit booked, asked as Alex for [userId]'s visits (404 when not theirs). */
    private fun bookedVisitStatus(userId: String): Int {
        // Reading responseCode sends the request; the body is never read.
        val connection = URL("${app.serverUrl}rest/user/$userId/appointments/890001").openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + token.getString("access_token"))
        connection.setRequestProperty("SiteId", "560001")
        return connection.responseCode
    }

    /**
     * Null when no dialog exists or it has no message view.
     */
    private fun latestMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun theAppointmentIsBookedForJamiePickedOnItsDetail() {
        // The v2 detail flag is not set here, so the detail that opens is
        // ScheduleAppointmentDetailFragmentLegacy.
        app.storeUserToken(token)
        val main = app.mainScreen(5101)
        val book = with(app) { main.openTab<BookFragment>(R.id.book_nav) }
        app.tapRow(app.bookPage<ScheduleFragment>(book, 2), "Remedial Massage")
        app.awaitText(compose, "Jordan Lee")
        compose.onAllNodesWithText("Jordan Lee").onFirst().performScrollTo().performClick()
        val navHost = book.parentFragment as NavHostFragment
        app.idleUntil { navHost.childFragmentManager.primaryNavigationFragment is ScheduleAppointmentDetailFragmentLegacy }
        val detail = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        val bookingFor = detail.requireViewById<TextView>(R.id.bookingFor)
        app.idleUntil { bookingFor.isShown }
        // The booking defaults to the signed-in member.
        assertEquals("For Alex Member", bookingFor.text)

        bookingFor.performClick()
        // The picker is started from the main activity, not from the detail fragment.
        val opened = app.nextStarted(main)!!
        assertEquals(UserSelectionActivity::class.java.name, opened.component?.className)
        val picker = Robolectric.buildActivity(UserSelectionActivity::class.java, opened).setup().get()
        val list = picker.requireViewById<RecyclerView>(R.id.recyclerView)
        app.idleUntil { list.childCount == 2 }
        assertEquals("Alex Member", list.getChildAt(0).requireViewById<TextView>(R.id.name).text)
        // The selected icon marks the member currently chosen.
        assertEquals(View.VISIBLE, list.getChildAt(0).requireViewById<View>(R.id.selectedIcon).visibility)
        assertEquals("Jamie Member", list.getChildAt(1).requireViewById<TextView>(R.id.name).text)
        list.getChildAt(1).performClick()
        // The picker finishes as soon as a member is tapped.
        assertTrue(picker.isFinishing)
        app.idleUntil { bookingFor.text == "For Jamie Member" }
        // The id held by the Koin-provided GetSelectedIdentityUserId must now be the family
        // member's id, not only the label.
        assertEquals(JAMIE, get<GetSelectedIdentityUserId>(GetSelectedIdentityUserId::class.java)()?.value)

        val action = detail.requireViewById<Button>(R.id.actionButton)
        // The button's text and visibility change asynchronously, so the test holds off until it
        // reads "Book".
        app.idleUntil { action.isShown && action.text == "Book" }
        action.performClick()
        // Jamie keeps a card on file at the studio: the appointment is booked for Jamie, not Alex
        app.idleUntil { latestMessage() == "Jamie Member is booked for Remedial Massage." }
        // The visit is found under the family member's id and not under the signed-in member's.
        assertEquals(200, bookedVisitStatus(JAMIE))
        assertEquals(404, bookedVisitStatus(ALEX))
    }

    /**
     * User ids of the two accounts, used both for the selection check and for the visit lookups.
     */
    companion object {
        private const val ALEX = "8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41"
        private const val JAMIE = "c5a1f0d2-7e34-4b8a-9f61-2d8e4b7a1c93"
    }
}
