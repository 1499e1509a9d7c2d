/*
 * Drives the Book tab through the main screen under Robolectric, checking its tabs, its class
 * lists for a chosen day and the opening of a class. Whether the v2 class list is used depends on
 * a Firebase Remote Config default: bookTab turns it on before the main screen is built, and the
 * @After resets the defaults to empty so later tests see it off. The top-level helpers are shared
 * with the other Book tests in the package: bookPage and tapRow choose a tab page and poll for a
 * row, classesPage takes the first classes page among the tab's child fragments (throwing if none
 * is attached), and dayOf converts an offset from now into a date in the Melbourne zone.
 */
package com.weldaza.fma.feature.book

import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.classes.BookClassesFragment
import com.weldaza.fma.feature.home.texts
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.infinitefitnesspeninsula.R
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.weldaza.fma.views.fragments.LegacyClassesFragment
import com.weldaza.fma.views.fragments.SwipeListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset

/** The Book tab, hosted as the main screen hosts it (bottom_nav graph), with the v2 class list on. */
@RunWith(AndroidJUnit4::class)
class BookTest {
    /**
     * The app rule has the lower order, so it wraps the Compose rule: it is set up before it and
     * torn down after it.
     */
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun resetRemoteConfig() {
        // Without this reset the v2 flag set by bookTab would carry into later tests, which open
        // the legacy list and need the flag off.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    @Test
    fun theClassesTabListsTheStudiosClassesOfTheChosenDay() {
        val book = app.bookTab(5101)
        val tabs = book.requireView().requireViewById<TabLayout>(R.id.tabLayout)
        // The tabs are added asynchronously, so the count is polled until all three exist before
        // their labels are read.
        app.idleUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Classes", "Enrollments", "Appointments"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })

        // The date is chosen on the page's calendar view model rather than through the UI; 300
        // minutes ahead lands on today or tomorrow in Melbourne, depending on the hour the test
        // runs.
        book.classesPage().calendarViewModel.selectDate(dayOf(minutesFromNow = 300))
        app.awaitText(compose, "Power Hour")
        app.awaitText(compose, "Max Power (substitute)")
        app.awaitText(compose, "9 spots left")
    }

    @Test
    fun withTheV2ListOffTheClassesTabListsTheClassesByDayAndOpensOne() {
        // No bookTab here: with the defaults reset the flag is off, so the first tab holds the
        // legacy list.
        val book = with(app) { mainScreen(5101).openTab<BookFragment>(R.id.book_nav) }
        val page = app.bookPage<LegacyClassesFragment>(book, 0)
        // each row names its instructor
        app.idleUntil { page.recyclerView?.findViewById<TextView>(R.id.class_staff) != null }
        assertTrue(page.recyclerView!!.requireViewById<TextView>(R.id.class_staff).text.isNotBlank())
        app.tapRow(page, "Power Hour")
        app.idleUntil { book.findNavController().currentDestination?.id == R.id.classDetail }
        // The detail was opened for a class row, so the navigation argument isEnrollment must be
        // false.
        assertEquals(false, book.findNavController().currentBackStackEntry!!.arguments!!.getBoolean("isEnrollment"))
    }

    @Test
    fun withTheV2ListOffTheToolbarsDatePickerListsTheClassesOfTheDayChosen() {
        val book = with(app) { mainScreen(5101).openTab<BookFragment>(R.id.book_nav) }
        val page = app.bookPage<LegacyClassesFragment>(book, 0)
        val list = page.recyclerView!!
        // The list is waited on before the picker opens, so the later check that this class is
        // gone shows that the date change removed it.
        app.idleUntil { "Power Hour" in list.texts() }

        compose.onNodeWithContentDescription("Select date").performClick()
        compose.waitForIdle()
        // The picker is a dialog fragment under the page's child fragment manager with that tag;
        // it is polled until its dialog is actually showing.
        app.idleUntil { (page.childFragmentManager.findFragmentByTag("CALENDAR_PICKER_FRAGMENT_TAG") as? MaterialDatePicker<*>)?.dialog?.isShowing == true }
        val picker = page.childFragmentManager.findFragmentByTag("CALENDAR_PICKER_FRAGMENT_TAG") as MaterialDatePicker<*>
        // The selection is reached through the picker's private dateSelector field, read by
        // reflection, so a day can be chosen without tapping calendar cells.
        val selector = MaterialDatePicker::class.java.getDeclaredField("dateSelector").apply { isAccessible = true }.get(picker) as DateSelector<*>
        // 2880 minutes is two days; the date is passed as UTC midnight in epoch milliseconds, the
        // form in which the picker keys its selection.
        selector.select(dayOf(minutesFromNow = 2880).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        picker.requireDialog().findViewById<Button>(com.google.android.material.R.id.confirm_button)!!.performClick()

        // Both conditions are awaited together, because the old day's rows may linger until the
        // new list replaces them.
        app.idleUntil { "Boxing Fundamentals" in list.texts() && "Power Hour" !in list.texts() }
        assertEquals(listOf(false, true), listOf("Power Hour", "Boxing Fundamentals").map { it in list.texts() })
    }
}

/** The page of the Book tab's tab at [position], chosen as a user chooses it, once shown. */
internal inline fun <reified T : Fragment> AppTestRule.bookPage(book: BookFragment, position: Int): T =
    tabPage(book, R.id.tabLayout, position)

/** Taps the row of the list [page] that shows [text], once listed (scrolling down to it). */
internal fun AppTestRule.tapRow(page: SwipeListFragment, text: String) {
    // Captured by the polling lambda, so the row found on the last poll can be clicked once the
    // waiting ends.
    var row: View? = null
    idleUntil {
        val list = page.recyclerView
        // Only the children currently laid out are searched, since a RecyclerView holds views for
        // the rows on screen.
        row = list?.let { (0 until it.childCount).map(it::getChildAt).firstOrNull { child -> text in child.texts() } }
        // When the row is missing, the list scrolls down half its height and the lambda yields
        // false so idleUntil polls again; a 1000 px tall list scrolls 500 px per miss.
        row != null || false.also { list?.scrollBy(0, list.height / 2) }
    }
    row!!.performClick()
}

/** The Book tab of the app started at [gymId] (the v2 class list on), chosen on the main screen. */
internal fun AppTestRule.bookTab(gymId: Long): BookFragment {
    // The default is set before mainScreen opens the tab, so that the tab is built with the flag
    // on.
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_enable_v2_book_tab_classes" to true))
    return mainScreen(gymId).openTab(R.id.book_nav)
}

/** The class list of the Book tab's classes tab, once shown. */
internal fun BookFragment.classesPage(): BookClassesFragment =
    childFragmentManager.fragments.filterIsInstance<BookClassesFragment>().first()

/** The studio's day (its zone) [minutesFromNow] minutes from now, when the stand-in's seed classes start. */
internal fun dayOf(minutesFromNow: Long): LocalDate =
    LocalDate.ofInstant(Instant.now().plusSeconds(minutesFromNow * 60), ZoneId.of("Australia/Melbourne"))
