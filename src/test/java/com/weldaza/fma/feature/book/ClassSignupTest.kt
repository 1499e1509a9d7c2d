/*
 * Tests the recurring sign-up that Book multiple opens from a class's detail, against the
 * backend's legacy schedule. openSignup signs in, opens the studio's Book tab, taps the class and
 * then Book multiple, and waits until the sign-up is resumed with its progress hidden.
 * bookTwoWeeks then drives the range picker (row 2) and the day picker (row 1) and taps Book.
 * Results are read from the Compose summary and from app.backend.soapBookings. The default time
 * zone is set to Melbourne before each test and restored after it, so that the class's day, the
 * picked dates and the expected booking keys agree. One test calls the presenter's
 * calculateOccurrences directly, with no screen at all.
 */
package com.weldaza.fma.feature.book

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import booking.ClassSignupPresenter
import com.weldaza.fma.model.ClassSchedule
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.feature.profile.EditProfileActivity
import com.weldaza.fma.views.AddPaymentCardActivity
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.home.texts
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.model.views.ReservationCellInfo
import com.weldaza.fma.views.fragments.LegacyClassesFragment
import com.weldaza.fma.views.fragments.ScheduleClassSignupFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/**
 * The recurring sign-up ("Book multiple" on a class's detail at Peninsula Yoga, whose settings allow it), booked
 * against the stand-in's legacy schedule. The device is in the studio's zone, as the legacy API's wall times assume.
 */
@RunWith(AndroidJUnit4::class)
class ClassSignupTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val deviceZone = TimeZone.getDefault()
    private lateinit var book: BookFragment

    @Before
    fun studioZone() = TimeZone.setDefault(TimeZone.getTimeZone("Australia/Melbourne"))

    @After
    fun resetZone() = TimeZone.setDefault(deviceZone)

    @Test
    fun aMemberBooksMondaysAndThursdaysForTwoWeeks() {
        val first = bookTwoWeeks(openSignup())
        app.awaitText(compose, "4 classes booked")
        // Any 14 consecutive days hold each weekday twice, so this always yields two Mondays and
        // two Thursdays: the four classes that the summary reports.
        val days = (0L..13L).map { first.plusDays(it) }.filter { it.dayOfWeek == DayOfWeek.MONDAY || it.dayOfWeek == DayOfWeek.THURSDAY }
        // Each expected key is 611 × 100000 plus the day's epoch day modulo 100000; for Monday 5
        // Jan 2026 (epoch day 20458) that gives 61120458. The list order must match the backend's
        // list.
        assertEquals(days.map { 611 * 100000L + it.toEpochDay() % 100000 }, app.backend.soapBookings("100234"))
    }

    @Test
    fun theClassesFollowTheDaysChosenEveryNWeeksWithinTheRangeAndTheSchedule() {
        val schedule = ClassSchedule.Builder(
            dayMonday = true, dayThursday = true, startDateString = "2026-01-01T00:00:00", endDateString = "2026-01-25T00:00:00",
            startTimeString = "2026-01-01T06:30:00",
        ).build()
        // chosen lines up with the day names Mon and Thu. The range runs from Sunday 28 Dec 2025
        // to 31 Jan 2026, which is wider than the schedule's 1 to 25 Jan, so the schedule bounds
        // the result.
        fun count(every: String, vararg chosen: Boolean) = ClassSignupPresenter.calculateOccurrences(
            arrayOf("Mon", "Thu"), every, chosen, "week(s)", schedule, day(2025, 12, 28), day(2026, 1, 31),
        ).size
        assertEquals(7, count("1", true, true)) // Thu 1 Jan to Thu 22 Jan: the schedule ends on the 25th
        assertEquals(3, count("2", true, true)) // the weeks of 28 Dec (Thu 1 Jan only) and 11 Jan
        // Mondays only: 5, 12 and 19 Jan.
        assertEquals(3, count("1", true, false))
    }

    @Test
    fun bookingTheSameClassesAgainIsRefusedClassByClass() {
        val signup = openSignup()
        // The first round books the four classes; Done closes its summary before the second round
        // starts.
        bookTwoWeeks(signup)
        app.awaitText(compose, "4 classes booked")
        compose.onNodeWithText("Done").performClick()

        // again reuses the Book tab and the detail left on its nav host instead of signing in
        // anew.
        bookTwoWeeks(openSignup(again = true))
        app.awaitText(compose, "0 classes booked")
        app.awaitText(compose, "Sorry")
        // The refused round adds nothing: the backend still holds the four bookings from the first
        // round.
        assertEquals(4, app.backend.soapBookings("100234").size)
    }

    @Test
    fun aClientAddsACardFromTheBillingPromptAndIsBooked() {
        val signup = openSignup(user = "sam.newbie@example.com" to "Welcome123")
        val main = signup.requireActivity()
        // the studio requires a mobile phone and a gender, which Sam's profile lacks
        bookTwoWeeks(signup)
        // The profile prompt comes first; accepting it starts the profile editor from the
        // sign-up's activity.
        acceptPrompt("Your profile is missing information the studio requires.")
        // The editor is built from the intent recorded as started on the main activity.
        val edit = Robolectric.buildActivity(EditProfileActivity::class.java, app.nextStarted(main)).setup().get()
        val phone = edit.requireViewById<android.widget.EditText>(R.id.cellPhoneInput)
        app.idleUntil { phone.isShown }
        phone.setText("+61 400 100 987")
        // Focus loss is fired by hand after the gender text is set, as leaving the field would do
        // on a device.
        edit.requireViewById<android.widget.AutoCompleteTextView>(R.id.genderInput).apply { setText("Male"); onFocusChangeListener.onFocusChange(this, false) }
        edit.requireViewById<android.view.View>(R.id.save).performClick()
        // The editor finishes once it has saved; its result is then handed back to the main
        // activity.
        app.idleUntil { edit.isFinishing }

        // back at the sign-up, the booking asks for a card: the one added on Sam's client record pays
        returnFrom(main, edit)
        acceptPrompt("Please add billing information to book.")
        val card = Robolectric.buildActivity(AddPaymentCardActivity::class.java, app.nextStarted(main)).setup().get()
        // The card form's fields are the children of the first view under the content root: four
        // text fields in the order number, month, year and name, then the control at index 4 that
        // submits.
        val fields = card.requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        listOf("4111111111111111", "6", "2031", "Sam Newbie").forEachIndexed { i, text -> (fields.getChildAt(i) as android.widget.EditText).setText(text) }
        fields.getChildAt(4).performClick()
        app.idleUntil { card.isFinishing }
        returnFrom(main, card)
        app.awaitText(compose, "4 classes booked")
        // The bookings land under the new client's record, not under the first account's.
        assertEquals(4, app.backend.soapBookings("100987").size)
        // coming back to the sign-up later does not book again (which the stand-in would refuse: already booked)
        assertEquals(null, app.dialogMessageAfter { app.under(main) {} })
    }

    @Test
    fun theClassListShowsBeachBootcampOnItsSchedulesNextDayAndTimeAsBookMultipleDoes() {
        app.storeUserToken(app.userToken("sam.newbie@example.com", "Welcome123"))
        book = with(app) { mainScreen(5201).openTab(R.id.book_nav) }
        app.tapRow(app.bookPage<LegacyClassesFragment>(book, 0), "Beach Bootcamp")
        // the schedule's next Monday or Thursday at 6:30 AM (the studio's)
        val now = LocalDateTime.now(ZoneId.of("Australia/Melbourne"))
        // Starting from today, this finds the first Monday or Thursday whose 6:30 AM is still
        // ahead; at 7:00 AM on a Monday that day is passed over and Thursday is chosen.
        val day = generateSequence(now.toLocalDate()) { it.plusDays(1) }
            .first { (it.dayOfWeek == DayOfWeek.MONDAY || it.dayOfWeek == DayOfWeek.THURSDAY) && it.atTime(6, 30).isAfter(now) }
        // For Thursday 8 Jan 2026 this reads "Thursday, Jan 8, 6:30 AM - 7:15 AM".
        val shown = day.format(DateTimeFormatter.ofPattern("EEEE, MMM d", Locale.US)) + ", 6:30 AM - 7:15 AM"
        app.awaitText(compose, shown)
        compose.onNodeWithText(shown).assertExists()

        // The same detail is still open from the list above, so again skips signing in and tapping
        // the row.
        val signup = openSignup(again = true)
        val days = day.format(DateTimeFormatter.ofPattern("EEE", Locale.US))
        // The sign-up's first text is the class's time, and row 1 (the days picker) shows only
        // that day's short name, such as Thu.
        assertEquals(listOf("6:30 AM - 7:15 AM", days), listOf(signup.requireView().texts()[0], signup.rowText(1)))
    }

    /** Waits for the prompt [message], then answers it with its positive button. */
    private fun acceptPrompt(message: String) {
        // Reads the message only from an AlertDialog that is showing, and otherwise yields null,
        // so an earlier dismissed dialog is never matched.
        val shown = { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() }
        app.idleUntil { shown() == message }
        assertEquals(message, shown())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** The sign-up's activity [main] back from [screen]: stopped, given its result, restarted and resumed, as on a device. */
    private fun returnFrom(main: Activity, screen: Activity) = app.under(main) {
        // The result code and data that the finished screen set are delivered as the result for
        // the intent that started it.
        shadowOf(main).receiveResult(screen.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Mondays and Thursdays for the two weeks from the class's day, booked; that day. */
    private fun bookTwoWeeks(signup: ScheduleClassSignupFragment): LocalDate {
        // The class's own start date, taken from the fragment's arguments, anchors the two-week
        // range.
        val first = signup.classDay()
        // first plus 13 days spans 14 days, both ends included.
        pickRange(signup, first, first.plusDays(13))
        pickDays(signup, "Monday", "Thursday")
        // Row 4 shows how many classes the choices give; it must read 4 before booking.
        assertEquals("4", signup.rowText(4))
        signup.requireView().requireViewById<Button>(R.id.bookAction).performClick()
        return first
    }

    private fun day(year: Int, month: Int, day: Int) = Date.from(LocalDate.of(year, month, day).atStartOfDay(ZoneId.systemDefault()).toInstant())

    /** [user]'s (Alex's) Book tab at Peninsula Yoga › Beach Bootcamp's detail (shown [again]) › Book multiple: the sign-up, its schedule loaded. */
    private fun openSignup(again: Boolean = false, user: Pair<String, String> = "alex.member@example.com" to "Passw0rd!"): ScheduleClassSignupFragment {
        // Only the first call signs in and taps the class; a later call assumes the detail is
        // again the nav host's current fragment and that book is already set.
        if (!again) {
            app.storeUserToken(app.userToken(user.first, user.second))
            book = with(app) { mainScreen(5201).openTab(R.id.book_nav) }
            app.tapRow(app.bookPage<LegacyClassesFragment>(book, 0), "Beach Bootcamp")
        }
        // Reading the lateinit field throws UninitializedPropertyAccessException if no earlier
        // call has set it.
        val book = book
        val navHost = book.requireParentFragment() as NavHostFragment
        app.idleUntil { (navHost.childFragmentManager.primaryNavigationFragment as? ClassDetailFragment)?.view != null }
        val detail = navHost.childFragmentManager.primaryNavigationFragment as ClassDetailFragment
        val bookMultiple = detail.requireView().requireViewById<Button>(R.id.secondaryAction)
        // The secondary action is awaited until it is shown and reads Book multiple.
        app.idleUntil { bookMultiple.isShown && bookMultiple.text == "Book multiple" }
        bookMultiple.performClick()
        // Tapping it moves the Book graph to the sign-up destination.
        app.idleUntil { book.findNavController().currentDestination?.id == R.id.classSignupFragment }
        // resumed, it shows its progress until the schedule is loaded
        app.idleUntil {
            (navHost.childFragmentManager.primaryNavigationFragment as? ScheduleClassSignupFragment)
                ?.let { it.isResumed && !it.getDialogHelper().isProgressShowing() } == true
        }
        return navHost.childFragmentManager.primaryNavigationFragment as ScheduleClassSignupFragment
    }

    /** Chooses the days [days] in the days picker (row 1), as a user ticks them. */
    private fun pickDays(signup: ScheduleClassSignupFragment, vararg days: String) {
        // Clicks row 1 of the sign-up list as a tap would, which opens the days dialog.
        signup.list.performItemClick(null, 1, 1)
        app.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only items whose ticked state differs from the wanted one are clicked. If Monday and
        // Sunday are already ticked, Sunday is clicked to untick it and Thursday to tick it, while
        // Monday is left alone.
        val list = dialog.listView
        (0 until list.count).filter { (list.getItemAtPosition(it) in days) != list.isItemChecked(it) }
            .forEach { list.performItemClick(null, it, it.toLong()) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        app.idleUntil { !dialog.isShowing }
    }

    /** Chooses the range [from]–[to] in the date range picker (row 2) and confirms it. */
    @Suppress("UNCHECKED_CAST")
    private fun pickRange(signup: ScheduleClassSignupFragment, from: LocalDate, to: LocalDate) {
        signup.list.performItemClick(null, 2, 2)
        // The range picker sits on the activity's fragment manager, not on the sign-up's own, and
        // single() requires exactly one picker there.
        val fragments = signup.requireActivity().supportFragmentManager
        app.idleUntil { fragments.fragments.any { it is MaterialDatePicker<*> && it.dialog?.isShowing == true } }
        val picker = fragments.fragments.filterIsInstance<MaterialDatePicker<*>>().single()
        val selector = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(picker) as DateSelector<*>
        // Each date goes in as UTC midnight in epoch milliseconds, start first and then end.
        listOf(from, to).forEach { selector.select(it.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()) }
        picker.requireDialog().findViewById<Button>(com.google.android.material.R.id.confirm_button)!!.performClick()
        app.idleUntil { picker.dialog?.isShowing != true }
    }

    private val ScheduleClassSignupFragment.list: ListView get() = requireView().requireViewById(R.id.class_reservation_list)
    /**
     * Reads the adapter's row model rather than a row view, so rows off screen can still be read.
     */
    private fun ScheduleClassSignupFragment.rowText(row: Int) = (list.adapter.getItem(row) as ReservationCellInfo).text
    /**
     * The class's day comes from the start date time of the classTypeObject argument; either !!
     * throws if that is absent.
     */
    private fun ScheduleClassSignupFragment.classDay(): LocalDate =
        requireArguments().getParcelable<com.mindbodyonline.domain.ClassTypeObject>("classTypeObject")!!.startDateTime!!.toLocalDate()
}
