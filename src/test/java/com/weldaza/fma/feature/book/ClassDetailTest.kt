/*
 * Exercises the class detail end to end under Robolectric. Each test opens a class on the Book
 * tab's nav host through openClass, waits on the two action buttons, taps them, and checks the
 * labels, dialogs, started intents and backend state that follow. openClass signs in first when
 * asked, opens the Book tab with the v2 flag on, navigates to the detail, and returns it once its
 * primary button shows; the @After clears that flag again. Dialog messages are checked through
 * dialogMessageAfter and answered by confirmDialog. Prompts that name a phone number go through
 * assertDialsTheStudio, which also checks the dial intent started on confirming.
 */
package com.weldaza.fma.feature.book

import analytics.ScreenNames
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mindbodyonline.syrenix.ui.SyreNixFragment
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.feature.location.context
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The class detail, opened from the Book tab through the class list's action, against the stand-in's classes. */
@RunWith(AndroidJUnit4::class)
class ClassDetailTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun resetRemoteConfig() {
        // Clears the v2 flag that openClass sets through bookTab.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    @Test
    fun aMemberBooksAnOpenClassSharesItAndCancelsItEarly() {
        val detail = openClass(8110, signedIn = true)
        // The primary label only arrives once the class has loaded, so it is polled before the
        // description is read.
        app.idleUntil { detail.primary.text == "Book now" }
        assertEquals("Strength and conditioning for every level.", detail.text(R.id.descriptionText))

        detail.primary.performClick()
        // After booking, the secondary button becomes Cancel; both its visibility and its label
        // are awaited.
        app.idleUntil { detail.secondary.isShown && detail.secondary.text == "Cancel" }

        // The share item is fired directly on the toolbar menu; the started activity's
        // EXTRA_INTENT holds the inner share intent, as a chooser intent does.
        detail.requireView().requireViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.share, 0)
        val share = shadowOf(detail.requireActivity()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("I'm going to Power Hour with Max Power on "))

        assertEquals(
            context.getString(R.string.cancel_class_confirmation_message),
            app.dialogMessageAfter { detail.secondary.performClick() },
        )
        confirmDialog()
        // Confirming the cancel hides the secondary button and returns the primary one to booking.
        app.idleUntil { !detail.secondary.isShown }
        assertEquals("Book now", detail.primary.text)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBookingConfirmationIsASheetOverThePagesActionsUntilDone() {
        val detail = openClass(8104, signedIn = true)
        app.idleUntil { detail.primary.text == "Book now" }
        detail.primary.performClick()
        app.awaitText(compose, "You're booked!")

        val sheet = detail.requireView().requireViewById<View>(R.id.bookingConfirmation)
        val bottomBar = detail.requireView().requireViewById<View>(R.id.bottomBar)
        // The sheet reaches the bottom edge of the fragment's view.
        assertEquals(detail.requireView().height, sheet.bottom)
        // Its top lies between the class info's top and the bottom bar's top, so it covers the
        // bar's actions.
        assertTrue(sheet.top in detail.requireView().requireViewById<View>(R.id.classInfo).top..bottomBar.top)
        // NATIVE graphics mode lets the sheet be drawn into a real bitmap; the centred pixel four
        // rows above its bottom must be fully opaque (alpha 255).
        val drawn = Bitmap.createBitmap(sheet.width, sheet.height, Bitmap.Config.ARGB_8888).also { sheet.draw(Canvas(it)) }
        assertEquals(255, Color.alpha(drawn.getPixel(sheet.width / 2, sheet.height - 4)))  // its bottom padding

        compose.onNodeWithText("Done").performClick()
        // Tapping Done dismisses the sheet; the text is first awaited gone and then asserted
        // absent from the semantics tree.
        app.awaitText(compose, "You're booked!", shown = false)
        compose.onNodeWithText("You're booked!").assertDoesNotExist()
    }

    @Test
    fun aClassIsBookedForJamieChosenOnItsDetail() {
        val detail = openClass(8110, signedIn = true)
        val bookingFor = detail.requireView().requireViewById<TextView>(R.id.bookingFor)
        // The booking starts out for the signed-in account; the booking-for label and the primary
        // action are both awaited.
        app.idleUntil { bookingFor.text == "For Alex Member" && detail.primary.text == "Book now" }
        bookingFor.performClick()
        // The member picker is built and set up from the intent that the detail's activity
        // started.
        val picker = Robolectric.buildActivity(UserSelectionActivity::class.java, app.nextStarted(detail.requireActivity())).setup().get()
        val members = picker.requireViewById<RecyclerView>(R.id.recyclerView)
        // Two rows are awaited, and the second one is picked.
        app.idleUntil { members.childCount == 2 }
        members.getChildAt(1).performClick()
        app.idleUntil { bookingFor.text == "For Jamie Member" }

        detail.primary.performClick()
        app.idleUntil { detail.secondary.text == "Cancel" }
        // The booking is checked on the backend directly: the class is fetched over REST for the
        // picked user's id, authorised with the signed-in account's bearer token and a SiteId
        // header.
        val jamies = URL("${app.serverUrl}rest/class?Id=8110&userId=c5a1f0d2-7e34-4b8a-9f61-2d8e4b7a1c93").openConnection()
        jamies.setRequestProperty("Authorization", "Bearer " + app.userToken("alex.member@example.com", "Passw0rd!").getString("access_token"))
        jamies.setRequestProperty("SiteId", "560001")
        // The test takes the presence of siteVisitId in the response as the picked user being
        // booked.
        assertTrue(jamies.getInputStream().reader().readText().contains("siteVisitId"))
    }

    @Test
    fun withinTheLateWindowTheMemberIsWarnedChecksInAndIsThenToldToCallTheStudio() {
        val detail = openClass(8101, signedIn = true)
        // In the late window the primary action already reads Check in while the secondary button
        // shows.
        app.idleUntil { detail.primary.text == "Check in" && detail.secondary.isShown }

        // Tapping cancel in the late window shows the late-cancel warning; it is dismissed without
        // confirming, so nothing is cancelled.
        assertEquals(context.getString(R.string.class_late_cancel_message), app.dialogMessageAfter { detail.secondary.performClick() })
        ShadowDialog.getLatestDialog().dismiss()

        detail.primary.performClick()
        // Checking in removes the primary button; a tap on the secondary one then only yields the
        // prompt to call the studio.
        app.idleUntil { !detail.primary.isShown }

        assertDialsTheStudio(detail, R.string.cannot_cancel_message, "+61 3 9000 1101") { detail.secondary.performClick() }
    }

    @Test
    fun aMemberJoinsAFullClassesWaitlistAndLeavesIt() {
        val detail = openClass(8111, signedIn = true)
        app.idleUntil { detail.primary.text == "Book now" }

        detail.primary.performClick()
        // The class is full, so booking joins the waitlist and the secondary button offers to
        // leave it.
        app.idleUntil { detail.secondary.isShown && detail.secondary.text == "Leave the waitlist" }

        assertEquals(context.getString(R.string.leave_waitlist_message), app.dialogMessageAfter { detail.secondary.performClick() })
        confirmDialog()
        // Leaving the waitlist returns both buttons to the unbooked state.
        app.idleUntil { !detail.secondary.isShown && detail.primary.text == "Book now" }
        assertEquals("Book now", detail.primary.text)
    }

    @Test
    fun aMemberPicksASpotAndIsBookedIntoIt() {
        val detail = openClass(8114, signedIn = true)
        // A class with spots offers Book your spot, which opens the spot picker as the nav host's
        // next destination.
        app.idleUntil { detail.primary.text == "Book your spot" }

        detail.primary.performClick()
        val navHost = detail.requireParentFragment() as NavHostFragment
        // spot returns null until the picker's view and its list are laid out, so it is polled.
        app.idleUntil { (navHost.childFragmentManager.primaryNavigationFragment as? SyreNixFragment)?.spot("3") != null }
        (navHost.childFragmentManager.primaryNavigationFragment as SyreNixFragment).spot("3")!!.performClick()

        // Back on the detail, the chosen spot is shown and the booking can be cancelled.
        app.awaitText(compose, "Spot 3")
        app.idleUntil { detail.secondary.text == "Cancel" }
        assertEquals("Cancel", detail.secondary.text)
    }

    @Test
    fun aSignedOutVisitorIsAskedToSignInToBook() {
        val detail = openClass(8110, signedIn = false)
        app.idleUntil { detail.primary.text == "Book now" }

        detail.primary.performClick()
        // Signed out, tapping Book now starts the authentication activity instead of booking.
        assertEquals(AuthenticationActivity::class.java.name, app.nextStarted(detail.requireActivity())?.component?.className)
    }

    @Test
    fun aClientMissingARequiredFieldIsAskedToCompleteTheirProfileBeforeBooking() {
        // The token is stored here and signedIn is passed as false, so openClass does not replace
        // it with the default account's token.
        app.storeUserToken(app.userToken("riley.client@example.com", "Riley2024!"))
        val detail = openClass(8110, signedIn = false)  // signed in as Riley, who lacks the studio's required mobile phone
        app.idleUntil { detail.primary.text == "Book now" }

        assertEquals(context.getString(R.string.profile_missing_required_fields), app.dialogMessageAfter { detail.primary.performClick() })
    }

    @Test
    fun whereTheClientMayNotEditTheirProfileTheyAreToldToCallTheStudioAndCallIt() {
        app.storeUserToken(app.userToken("riley.client@example.com", "Riley2024!"))
        val detail = openClass(8110, signedIn = false, gymId = 5102)  // Mornington lets no client edit their profile
        app.idleUntil { detail.primary.text == "Book now" }

        // Here the prompt names the studio's phone, and confirming it dials that number.
        assertDialsTheStudio(detail, R.string.call_to_complete_profile_book, "+61 3 9000 1102") { detail.primary.performClick() }
    }

    @Test
    fun aClassTheStandInPlacesLateInTheEveningEndsByMidnight() {
        // the stand-in starts at 6:30 PM tomorrow (the studio's): Power Hour, five hours on, would end after midnight
        val zone = ZoneId.of("Australia/Melbourne")
        val day = LocalDate.now(zone).plusDays(1)
        // The backend's clock is fixed at 6:30 PM tomorrow in the studio's zone, which fixes where
        // the class is placed.
        app.backend.setClock(Clock.fixed(day.atTime(18, 30).atZone(zone).toInstant(), zone))
        openClass(8110, signedIn = false)
        // Locale.US keeps the day and month names in English; on Friday 2 Jan this reads "Friday,
        // Jan 2, 11:30 PM - 11:59 PM", ending at 11:59 PM rather than running past midnight.
        val shown = day.format(DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.US)) + ", 11:30 PM - 11:59 PM"
        app.awaitText(compose, shown)
        compose.onNodeWithText(shown).assertExists()
    }

    /** The class detail of [classId], opened from the Book tab of studio [gymId] by the class list's action. */
    private fun openClass(classId: Long, signedIn: Boolean, gymId: Long = 5101): ClassDetailFragment {
        // Signing in means storing a token before the main screen is built, so the screen starts
        // with that account.
        if (signedIn) app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val book = app.bookTab(gymId)
        val navHost = book.requireParentFragment() as NavHostFragment
        // Navigation goes through the Book graph's generated action to the detail, as the class
        // list's action does.
        book.findNavController().navigate(
            BookFragmentDirections.actionNavigationBookToClassDetail(classId, 560001, ScreenNames.schedule.value, false, false)
        )
        // The nav host's primary navigation fragment is polled until it is the detail and its
        // primary button is shown.
        app.idleUntil { (navHost.childFragmentManager.primaryNavigationFragment as? ClassDetailFragment)?.primary?.isShown == true }
        return navHost.childFragmentManager.primaryNavigationFragment as ClassDetailFragment
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog; any other
     * dialog type throws a ClassCastException.
     */
    private fun confirmDialog() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** [tap] shows the message [message] naming the studio's [phone], whose button dials it. */
    private fun assertDialsTheStudio(detail: ClassDetailFragment, message: Int, phone: String, tap: () -> Unit) {
        // The expected text formats the phone into the string resource, so a mismatch in either
        // one fails here.
        assertEquals(context.getString(message, phone), app.dialogMessageAfter(tap))
        confirmDialog()
        val dial = app.nextStarted(detail.requireActivity())!!
        // Action and data are compared as one pair, so a failure reports both; the data must be
        // tel: followed by the phone exactly as written.
        assertEquals(Intent.ACTION_DIAL to "tel:$phone", dial.action to dial.dataString)
    }

    /**
     * Looked up again on each access, so they follow the fragment's current view.
     */
    private val ClassDetailFragment.primary: Button get() = requireView().requireViewById(R.id.primaryAction)
    private val ClassDetailFragment.secondary: Button get() = requireView().requireViewById(R.id.secondaryAction)
    private fun ClassDetailFragment.text(id: Int) = requireView().requireViewById<TextView>(id).text.toString()
    /**
     * Takes the first child of the picker's root as the spot list and returns the child whose text
     * is Spot N. It yields null while either layer is missing, which lets idleUntil poll it. Every
     * child of the list is cast to Button.
     */
    private fun SyreNixFragment.spot(number: String): Button? =
        ((view as? ViewGroup)?.getChildAt(0) as? ViewGroup)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) as Button }.firstOrNull { it.text == "Spot $number" } }
}
