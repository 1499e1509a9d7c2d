/*
 * Exercises the day-by-day enrollment list on page 1 of the Book tab: the staff filter in the
 * Compose toolbar, opening and booking a class detail from a row, and keeping a chosen date when
 * coming back from a detail. Rows are read through texts, which flattens the laid-out children
 * into day headers and class names, so checks see only what the RecyclerView currently shows.
 * Loading, dialogs and navigation finish after the call that starts them, so each check first
 * waits through app.idleUntil.
 */
package com.weldaza.fma.feature.schedule

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.ClassDetailFragment
import com.weldaza.fma.feature.book.bookPage
import com.weldaza.fma.feature.book.tapRow
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.views.fragments.SingleDayScheduleFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneOffset

/** The enrollments tab's day list (SingleDayScheduleFragment), on the Book tab of the main screen, and a day booked. */
@RunWith(AndroidJUnit4::class)
class EnrollmentsOfADayTest {
    /**
     * Order 0 makes AppTestRule the outer rule, so its setup runs before the compose rule's and
     * its teardown after; the empty compose rule launches nothing and works on the Compose content
     * of the activity the app rule starts.
     */
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun daysOfTheWorkshopsNarrowToTheirInstructorAndADayOpensAndIsBooked() {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        val book = with(app) { mainScreen(5101).openTab<BookFragment>(R.id.book_nav) }
        val screen = app.bookPage<SingleDayScheduleFragment>(book, 1)
        val host = book.parentFragment as NavHostFragment
        val list = screen.recyclerView!!
        app.idleUntil { texts(list).contains("Intro to Strength") }
        // Header rows are plain TextView children placed just before their classes, so the entry
        // before the workshop is its day header, which must name a Saturday.
        texts(list).let { assertTrue(it[it.indexOf("Intro to Strength") - 1].startsWith("Saturday")) }

        // the toolbar's staff filter lists the class instructors; picking Jordan leaves none of Morgan's workshops
        compose.onNodeWithContentDescription("Staff").performClick()
        app.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val staff = dialog.listView
        // The picker lists the instructors in this order, so index 0 below is Jordan Lee.
        assertEquals(listOf("Jordan Lee", "Morgan Price"), (0 until staff.count).map { staff.adapter.getItem(it).toString() })
        staff.performItemClick(staff, 0, 0)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The workshop is taught by Morgan Price, so with only Jordan chosen it must leave the
        // list.
        app.idleUntil { !texts(list).contains("Intro to Strength") }

        compose.onNodeWithContentDescription("Staff").performClick()
        // Waits for a new dialog, since the first one stays the latest dialog until another is
        // shown.
        app.idleUntil { ShadowDialog.getLatestDialog() !== dialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).let {
            // Taps both rows of the reopened picker; confirming this choice must bring the
            // workshop back, as the wait below checks.
            it.listView.performItemClick(it.listView, 0, 0)
            it.listView.performItemClick(it.listView, 1, 1)
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        app.idleUntil { texts(list).contains("Intro to Strength") }

        // a tap opens the class detail of that day, which books it
        val row = (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.class_name)?.text == "Intro to Strength" }
        row.performClick()
        app.idleUntil { (host.childFragmentManager.primaryNavigationFragment as? ClassDetailFragment)?.view != null }
        val args = host.navController.currentBackStackEntry!!.arguments!!
        // The instance id divided by 100000 must equal the workshop's id: 60300042 would pass,
        // 60400000 would not.
        assertEquals(603L, args.getLong("classInstanceId") / 100000)
        assertTrue(args.getBoolean("isEnrollment"))
        app.awaitText(compose, "Intro to Strength")
        val detail = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        val primary = detail.requireViewById<Button>(R.id.primaryAction)
        val secondary = detail.requireViewById<Button>(R.id.secondaryAction)
        // The booking tap waits until the primary button reads Book now; afterwards the secondary
        // button turning to Cancel shows the enrollment took.
        app.idleUntil { primary.isShown && primary.text == "Book now" }
        primary.performClick()
        app.idleUntil { secondary.isShown && secondary.text == "Cancel" }
        assertEquals("Cancel", secondary.text)
    }

    @Test
    fun backFromADayReturnsToTheEnrollmentsFromTheDayChosen() {
        // No token is stored here; the list, the date picker and the detail are reached signed
        // out.
        val main = app.mainScreen(5101)
        val book = with(app) { main.openTab<BookFragment>(R.id.book_nav) }
        val page = app.bookPage<SingleDayScheduleFragment>(book, 1)
        app.idleUntil { texts(page.recyclerView!!).contains("Intro to Strength") }
        // The first entry is the header of the first day shown, used below to tell when the list
        // has moved to another date.
        val today = texts(page.recyclerView!!).first()

        // Select date: two weeks on
        compose.onNodeWithContentDescription("Select date").performClick()
        compose.waitForIdle()
        app.idleUntil { (page.childFragmentManager.findFragmentByTag("CALENDAR_PICKER_FRAGMENT_TAG") as? MaterialDatePicker<*>)?.dialog?.isShowing == true }
        val picker = page.childFragmentManager.findFragmentByTag("CALENDAR_PICKER_FRAGMENT_TAG") as MaterialDatePicker<*>
        // The picker's private dateSelector field is read through reflection and given the date
        // directly instead of tapping through the calendar grid; the value is midnight UTC in
        // epoch milliseconds, the form the picker keeps dates in.
        val selector = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(picker) as DateSelector<*>
        selector.select(LocalDate.now().plusDays(14).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        picker.requireDialog().findViewById<Button>(com.google.android.material.R.id.confirm_button)!!.performClick()
        // The new date counts as applied once the first header differs from the one recorded
        // before the picker opened.
        app.idleUntil { texts(page.recyclerView!!).let { it.isNotEmpty() && it.first() != today } }
        val chosen = texts(page.recyclerView!!).first()
        app.tapRow(page, "Intro to Strength")
        // The Book fragment's view is destroyed once the detail replaces it in the nav host, which
        // shows the navigation happened.
        app.idleUntil { book.view == null }

        main.onBackPressedDispatcher.onBackPressed()
        // After back, the page must be resumed, its progress dialog gone and rows laid out before
        // the selected tab and first header are compared.
        app.idleUntil { page.isResumed && !page.getDialogHelper().isProgressShowing() && page.recyclerView?.childCount != 0 }
        assertEquals(1, book.requireView().requireViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        assertEquals(chosen, texts(page.recyclerView!!).first())
    }

    /**
     * Maps each laid-out child to its own text when it is a TextView, else to its class_name text;
     * children with neither are dropped, and rows scrolled out of view are not included.
     */
    private fun texts(list: RecyclerView): List<String> = (0 until list.childCount).map(list::getChildAt).mapNotNull {
        (it as? TextView)?.text?.toString() ?: it.findViewById<TextView>(R.id.class_name)?.text?.toString()
    }
}
