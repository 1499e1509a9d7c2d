/*
 * Drives the schedule enrollment detail screen inside the main screen. detail opens the Book tab,
 * navigates there through its generated action with the workshop below, and waits for the detail
 * fragment to have a view. outcomeOf taps a button and reads the dialog that replaces the progress
 * dialog. The signed-in test books twice and dismisses the first result in between. The signed-out
 * test checks that the same action button starts sign-in instead.
 */
package com.weldaza.fma.feature.schedule

import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.BookFragmentDirections
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.model.ClassDescription
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.Staff
import com.weldaza.fma.views.fragments.ScheduleEnrollmentDetailFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** An enrollment's detail, opened from the Book tab by its action, booked against the stand-in. */
@RunWith(AndroidJUnit4::class)
class EnrollmentDetailTest {
    @get:Rule
    val app = AppTestRule()

    /**
     * One bookable schedule with id 603, taught by Morgan Price; detail passes it as the
     * navigation argument in every test.
     */
    private val workshop = ClassSchedule.Builder(
        id = 603, isAvailable = true, staff = Staff(id = 42, name = "Morgan Price"),
        classDescription = ClassDescription().apply { name = "Intro to Strength" },
    ).build()

    private fun detail(main: BottomNavigationActivity): ScheduleEnrollmentDetailFragment {
        val book = with(app) { main.openTab<BookFragment>(R.id.book_nav) }
        book.findNavController().navigate(BookFragmentDirections.actionNavigationBookToScheduleEnrollmentDetail(workshop, false))
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Navigation commits asynchronously, so the fragment is only taken once the nav host's
        // primary fragment is a detail fragment whose view exists.
        app.idleUntil { (host.childFragmentManager.primaryNavigationFragment as? ScheduleEnrollmentDetailFragment)?.view != null }
        return host.childFragmentManager.primaryNavigationFragment as ScheduleEnrollmentDetailFragment
    }

    /** The message of the dialog that follows the progress dialog once [button] is tapped. */
    private fun outcomeOf(button: Button): String? {
        button.performClick()
        var message: String? = null
        // Polls until the latest dialog is showing and has a message other than the progress text;
        // a dismissed dialog yields null, so a result that was closed never counts.
        app.idleUntil {
            message = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            message != null && message != button.context.getString(R.string.progress_dialog_processing_message)
        }
        return message
    }

    @Test
    fun aSignedInMemberBooksTheWorkshopOnceAndIsToldWhenAlreadyEnrolled() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val screen = detail(app.mainScreen(5101))
        val book = screen.requireView().requireViewById<Button>(R.id.actionButton)
        assertEquals("Book", book.text.toString())
        assertEquals("Alex Member is booked into Intro to Strength.", outcomeOf(book)) // Alex has family members
        // Closing the first result matters: while it still shows, the next outcomeOf could read
        // its message before the progress dialog replaces it.
        ShadowDialog.getLatestDialog().dismiss()
        assertEquals("We couldn't book you: Client is already enrolled.", outcomeOf(book))
    }

    @Test
    fun aSignedOutVisitorIsSentToSignInFirst() {
        // No token is stored here, so the screen has no signed-in member when the button is
        // tapped.
        val main = app.mainScreen(5101)
        detail(main).requireView().requireViewById<Button>(R.id.actionButton).performClick()
        // peek leaves the recorded intent in place so the assertion below can take it with
        // nextStartedActivity.
        app.idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
