/*
 * Drives the legacy appointment detail screens in Robolectric, with the app's test backend and a
 * Compose rule. One path opens AppointmentDetailsActivityLegacy for a booked visit, using Home's
 * legacy directions, and cancels it. The other path opens the Book tab, taps a service row, then
 * taps a staff member's first bookable time to reach ScheduleAppointmentDetailFragmentLegacy. When
 * no pricing option pays for a time, Book starts BuyServicesActivity. The tests then check out,
 * hand each activity's result back by hand to the activity that started it, and check the booking,
 * the purchase message or the calendar event.
 */
package com.weldaza.fma.feature.book

import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract.Events
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.appointment.AppointmentBookableItemsFragment
import com.weldaza.fma.feature.buy.BuyServicesActivity
import com.weldaza.fma.feature.buy.checkoutScreen
import com.weldaza.fma.feature.buy.payByCard
import com.weldaza.fma.feature.buy.returnFromBank
import com.weldaza.fma.feature.buy.payWithAccountCredit
import com.weldaza.fma.feature.buy.rows
import com.weldaza.fma.feature.buy.shown
import com.weldaza.fma.feature.home.presentation.AppointmentDetailsActivityLegacy
import com.weldaza.fma.feature.home.presentation.HomeDirections
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.util.DeviceCalendar
import com.weldaza.fma.views.POSCheckoutActivity
import com.weldaza.fma.views.fragments.dialogs.TimedMessageDialogFragment
import com.weldaza.fma.views.fragments.POSServicesFragment
import com.weldaza.fma.views.fragments.ScheduleAppointmentDetailFragmentLegacy
import com.weldaza.fma.views.fragments.ScheduleFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId

/**
 * The legacy appointment detail: of a booked visit, opened as Home opens it (its legacy directions); of a bookable time,
 * opened from the Book tab's appointments page.
 */
@RunWith(AndroidJUnit4::class)
class AppointmentDetailLegacyTest {
    /**
     * Order 0 makes AppTestRule start before the empty Compose rule, which has order 1.
     */
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Selects the studio, stores a signed-in token and runs splash to its next screen. It then
     * starts the detail activity with the extras Home's directions would give it: the visit id and
     * the site id.
     */
    private fun legacyDetail(visitId: Long): AppointmentDetailsActivityLegacy {
        app.selectStudio(5101)
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val intent = Intent(ApplicationProvider.getApplicationContext(), AppointmentDetailsActivityLegacy::class.java)
            .putExtras(HomeDirections.appointmentDetailsLegacy(visitId, 560001).arguments)
        return Robolectric.buildActivity(AppointmentDetailsActivityLegacy::class.java, intent).setup().get()
    }

    /**
     * Throws if the latest dialog is not an AppCompat AlertDialog or has no message view, which is
     * why callers wrap it in runCatching while waiting.
     */
    private fun alertMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun cancel(visitId: Long): String {
        val activity = legacyDetail(visitId)
        val action = activity.findViewById<Button>(R.id.actionButton)!!
        // Waits until the visit has loaded and the button offers to cancel it.
        app.idleUntil { action.isShown && action.text == "Cancel appointment" }
        assertTrue(activity.findViewById<TextView>(R.id.summary)!!.text.startsWith("Remedial Massage"))
        // The first dialog is the confirmation; its message is returned so that each test can
        // check the early or late wording.
        val warning = app.dialogMessageAfter { action.performClick() }!!
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The confirmation's positive button sends the cancel. The result comes as a new alert, so
        // the wait treats a failed read of an earlier or unsuitable dialog as not yet.
        app.idleUntil { runCatching { alertMessage() == "Your appointment has been canceled." }.getOrDefault(false) }
        assertEquals("Your appointment has been canceled.", alertMessage())
        return warning
    }

    @Test
    fun aVisitIsCancelledEarly() {
        // The early visit's confirmation only names the service.
        assertEquals("Cancel Remedial Massage?", cancel(880001))
    }

    @Test
    fun aVisitInItsLateCancelWindowWarnsOfTheLateCancel() {
        // The visit inside its late-cancel window gets a confirmation that mentions the late
        // cancel.
        assertTrue(cancel(880002).contains("late cancel"))
    }

    /** The legacy detail of the first bookable time of [staff] (on [day], when given), tapped on the Book tab's appointments page. */
    private fun bookableTimeDetail(book: BookFragment, staff: String, day: LocalDate? = null): ScheduleAppointmentDetailFragmentLegacy {
        val navHost = book.parentFragment as NavHostFragment
        // Skips tapping the service row when the times page is already shown, as on a second call
        // after pressing back.
        if (navHost.childFragmentManager.primaryNavigationFragment !is AppointmentBookableItemsFragment) {
            app.tapRow(app.bookPage<ScheduleFragment>(book, 2), "Remedial Massage")
        }
        app.idleUntil { navHost.childFragmentManager.primaryNavigationFragment is AppointmentBookableItemsFragment }
        if (day != null) {
            val times = navHost.childFragmentManager.primaryNavigationFragment as AppointmentBookableItemsFragment
            // Selecting a date reloads the times. The wait ends when the schedule's first date is
            // that day, so the staff member tapped next is on that day.
            times.staffViewModel.selectDate(day)
            app.idleUntil { times.viewModel.schedulesByDate().keys.firstOrNull() == day }
        }
        app.awaitText(compose, staff)
        // Several nodes may carry the staff name, so the first one is taken and scrolled into view
        // before the click.
        compose.onAllNodesWithText(staff).onFirst().performScrollTo().performClick()
        // Waits until the detail fragment is the primary navigation fragment and its view exists,
        // because summary and the buttons are read from that view.
        app.idleUntil { (navHost.childFragmentManager.primaryNavigationFragment as? ScheduleAppointmentDetailFragmentLegacy)?.view != null }
        return navHost.childFragmentManager.primaryNavigationFragment as ScheduleAppointmentDetailFragmentLegacy
    }

    /**
     * requireView throws if the fragment has no view yet.
     */
    private val ScheduleAppointmentDetailFragmentLegacy.summary get() = requireView().requireViewById<TextView>(R.id.summary).text.toString()

    @Test
    fun aSecondBookableTimeOpensAfterTheFirst() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val main = app.mainScreen(5101)
        val book = with(app) { main.openTab<BookFragment>(R.id.book_nav) }
        val first = bookableTimeDetail(book, "Jordan Lee")
        app.idleUntil { first.summary.startsWith("Remedial Massage") }

        // Back returns from the detail to the times page, so the second call skips the service
        // tap.
        main.onBackPressedDispatcher.onBackPressed()
        val second = bookableTimeDetail(book, "Riley Chen")
        val action = second.requireView().requireViewById<Button>(R.id.actionButton)
        app.idleUntil { action.isShown && second.summary.startsWith("Remedial Massage") }
        // A bookable time offers Book, not Cancel.
        assertEquals("Book", action.text.toString())
    }

    /** Riley Chen's first free Personal Training time booked by Alex at 5101 with no pricing option for it: the Buy screen it opens. */
    private fun buyScreenFromATime(main: BottomNavigationActivity, book: BookFragment): Pair<Intent, BuyServicesActivity> {
        // The same check as in bookableTimeDetail, but this opens the Personal Training row.
        if ((book.parentFragment as NavHostFragment).childFragmentManager.primaryNavigationFragment !is AppointmentBookableItemsFragment) {
            app.tapRow(app.bookPage<ScheduleFragment>(book, 2), "Personal Training")
        }
        app.idleUntil { (book.parentFragment as NavHostFragment).childFragmentManager.primaryNavigationFragment is AppointmentBookableItemsFragment }
        val action = bookableTimeDetail(book, "Riley Chen").requireView().requireViewById<Button>(R.id.actionButton)
        app.idleUntil { action.isShown && action.text == "Book" }
        action.performClick()
        // Robolectric does not launch started activities, so nextStarted returns the intent and
        // the Buy screen is built from that intent by hand.
        val buying = app.nextStarted(main)!!
        // The intent is returned as well, so that it can later be matched in receiveResult.
        return buying to Robolectric.buildActivity(BuyServicesActivity::class.java, buying).setup().get()
    }

    private val BuyServicesActivity.host get() = supportFragmentManager.findFragmentById(R.id.posCategoriesFragment) as NavHostFragment

    /** The checkout of the Personal Training Session, opened on [buy]'s pricing options. */
    private fun sessionCheckout(buy: BuyServicesActivity): ActivityController<POSCheckoutActivity> {
        // Waits until the services list has rows before choosing one.
        app.idleUntil { (buy.host.shown() as? POSServicesFragment)?.rows()?.isNotEmpty() == true }
        return app.checkoutScreen(buy.host.shown() as POSServicesFragment, "Personal Training Session")
    }

    @Test
    fun aTimeNoPricingOptionPaysForOpensTheBuyScreenOnItsPricingOptionsAndIsBookedOnceOneIsBought() {
        val token = app.userToken("alex.member@example.com", "Passw0rd!")
        app.storeUserToken(token)
        val main = app.mainScreen(5101)
        val book = with(app) { main.openTab<BookFragment>(R.id.book_nav) }
        val (buying, buy) = buyScreenFromATime(main, book)
        // The Buy screen opens on its pricing-options destination.
        assertEquals(R.id.buyServicesFragmentPos, buy.host.navController.currentDestination?.id)

        // bought with Alex's account credit: the purchase dialog's OK books the time
        val checkout = sessionCheckout(buy)
        app.payWithAccountCredit(checkout.get())
        // Results are not passed between activities here: checkout's result is given to the Buy
        // screen by hand, and the same request code, 555, is used for both hand-offs.
        shadowOf(buy).receiveResult(checkout.intent, 555, shadowOf(checkout.get()).resultIntent)
        // Buy's result then reaches the main screen, which shows the purchase dialog.
        assertEquals("You bought Personal Training Session.", app.dialogMessageAfter { shadowOf(main).receiveResult(buying, 555, shadowOf(buy).resultIntent) })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // OK on the purchase dialog books the time, and the booked message appears in a new alert.
        app.idleUntil { runCatching { alertMessage() == "Alex Member is booked for Personal Training." }.getOrDefault(false) }
        assertEquals("Alex Member is booked for Personal Training.", alertMessage())
        // Asks the server directly for the new visit, as the user and with the site header.
        val visit = java.net.URL("${app.serverUrl}rest/user/8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41/appointments/890001").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer " + token.getString("access_token")); setRequestProperty("SiteId", "560001") }
        assertTrue(visit.getInputStream().bufferedReader().readText().contains("\"Name\":\"Personal Training\""))

        // the one session bought is used: another time opens the Buy screen again
        main.onBackPressedDispatcher.onBackPressed()
        // The session bought has been used, so Book on another time starts the Buy screen again.
        assertEquals(BuyServicesActivity::class.java.name, buyScreenFromATime(main, book).first.component?.className)
    }

    @Test
    fun aPurchasePaidAfterTheBanksCheckSaysItIsComplete() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val main = app.mainScreen(5101)
        val (buying, buy) = buyScreenFromATime(main, with(app) { main.openTab<BookFragment>(R.id.book_nav) })
        // Paying by card goes through the bank's check before the purchase completes.
        val checkout = app.payByCard(sessionCheckout(buy))
        // Requests the server's sca path for this site and user before returning from the bank;
        // the response is not used.
        java.net.URL(app.serverUrl + "api/sales/v1/sca/560001/8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41").readText()
        app.returnFromBank(checkout)
        val tag = TimedMessageDialogFragment::class.java.name
        // The message dialog is found by its class-name tag; the wait ends once its view has been
        // created.
        app.idleUntil { checkout.get().supportFragmentManager.findFragmentByTag(tag)?.view != null }
        val bought = checkout.get().supportFragmentManager.findFragmentByTag(tag)!!.requireView()
        assertEquals("Your purchase is complete.", bought.requireViewById<TextView>(R.id.dialog_message).text.toString())
        // Checkout finishes itself after the message, and its result is then passed back by hand,
        // as in the account-credit test.
        app.idleUntil { checkout.get().isFinishing }
        shadowOf(buy).receiveResult(checkout.intent, 555, shadowOf(checkout.get()).resultIntent)
        assertEquals("Your purchase is complete.", app.dialogMessageAfter { shadowOf(main).receiveResult(buying, 555, shadowOf(buy).resultIntent) })
    }

    @Test
    fun theStartTimeChosenIsBookedAndAddedToTheCalendar() {
        // Registers a content provider under the calendar authority, so the events the app inserts
        // can be read back.
        val calendar = Robolectric.setupContentProvider(DeviceCalendar::class.java, "com.android.calendar")
        // The calendar permissions are granted so that the insert is not refused.
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val book = with(app) { mainScreen(5101).openTab<BookFragment>(R.id.book_nav) }
        // tomorrow, or the day after when tomorrow is a holiday of the studio's (12-25, 01-01)
        val day = LocalDate.now(ZoneId.of("Australia/Melbourne")).plusDays(1)
            .let { if (it.dayOfYear == 1 || it.monthValue == 12 && it.dayOfMonth == 25) it.plusDays(1) else it }
        val detail = bookableTimeDetail(book, "Jordan Lee", day)
        val rows = detail.requireView().requireViewById<ListView>(R.id.timeList)
        // Waits for the time list to show four start times.
        app.idleUntil { rows.count == 4 }

        // Jordan Lee takes Remedial Massage from 9:00: the second start time is 9:15
        rows.performItemClick(null, 1, 1)
        app.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        (picker.findViewById<ViewGroup>(androidx.appcompat.R.id.custom)!!.getChildAt(0) as NumberPicker).value = 1
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idleUntil { detail.summary.endsWith("9:15 AM") }

        detail.requireView().requireViewById<Button>(R.id.actionButton).performClick()
        app.idleUntil { runCatching { alertMessage() == "Alex Member is booked for Remedial Massage." }.getOrDefault(false) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the booked alert, a framework (android.app) AlertDialog offers the calendar
        // choice, and its first item adds the event.
        app.idleUntil { ShadowDialog.getLatestDialog() is android.app.AlertDialog }
        shadowOf(ShadowDialog.getLatestDialog() as android.app.AlertDialog).clickOnItem(0)
        app.idleUntil { calendar.events.isNotEmpty() }
        // The expected start is that day at 9:15 in the device's default zone, in epoch
        // milliseconds, the form the provider stores DTSTART in.
        val start = day.atTime(9, 15).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // single() fails unless exactly one event was inserted.
        assertEquals("Remedial Massage" to start, calendar.events.single().let { it.getAsString(Events.TITLE) to it.getAsLong(Events.DTSTART) })
        assertEquals("120 Harbour Street, Frankston, VIC", calendar.events.single().getAsString(Events.EVENT_LOCATION))
    }
}
