/*
 * Drives the add-to-calendar action of the workshop detail screen from start to finish against
 * DeviceCalendar. DeviceCalendar is a content provider under the com.android.calendar authority:
 * it answers every query with one calendar and records the rows inserted at /events. The test
 * builds a ClassSchedule that starts three days ahead and meets on that weekday only, then opens
 * it through the book tab's navigation. It clicks the action button and picks the first dialog
 * item, then checks the recorded event's calendar id, title, joined location and time zone.
 */
package com.weldaza.fma.util

import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CalendarContract.Events
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.book.BookFragment
import com.weldaza.fma.feature.book.BookFragmentDirections
import com.weldaza.fma.model.ClassDescription
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.Location
import com.weldaza.fma.views.fragments.ScheduleEnrollmentDetailFragment
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

/** The device's calendar provider: one calendar; the events added to it. */
class DeviceCalendar : ContentProvider() {
    /**
     * A thread-safe list, so the test can read it while polling even if the insert runs on another
     * thread.
     */
    val events = CopyOnWriteArrayList<ContentValues>()
    override fun onCreate() = true
    /**
     * Every query, whatever its uri or selection, returns the same one-row cursor with id 3 named
     * Personal, which is the calendar id the test expects on the event.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf("_id", "calendar_displayName")).apply { addRow(arrayOf<Any>(3, "Personal")) }
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Only inserts whose path is exactly /events are kept; the returned id is the list size
        // after the insert, so the first event gets id 1.
        if (uri.path == "/events") events += values
        return ContentUris.withAppendedId(uri, events.size.toLong())
    }
    override fun getType(uri: Uri): String? = null
    /**
     * Delete and update change nothing and report 0 rows.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(AndroidJUnit4::class)
class CalendarTest {
    @get:Rule
    val app = AppTestRule()

    @Test
    fun aWorkshopIsAddedToTheChosenDeviceCalendarInTheDevicesTimeZone() {
        // Registering under com.android.calendar, the authority CalendarContract uses, sends the
        // app's calendar calls to this provider.
        val calendar = Robolectric.setupContentProvider(DeviceCalendar::class.java, "com.android.calendar")
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
        // Writes times in UTC with no zone suffix; these strings feed the schedule's date and time
        // fields.
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Three days ahead at hour 12 in the device's zone; the minutes and seconds are kept from
        // now.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3); set(Calendar.HOUR_OF_DAY, 12) }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the day flags below map onto
        // it one to one, so only the start weekday is true.
        val weekday = day.get(Calendar.DAY_OF_WEEK)
        val start = iso.format(day.time)
        // add changes day itself, so end falls six days after start; weekday was read before this.
        val end = iso.format(day.apply { add(Calendar.DAY_OF_MONTH, 6) }.time)
        // take(11) keeps the date and the T separator, giving times from 18:00:00 to 19:00:00 on
        // the start date.
        val workshop = ClassSchedule.Builder(
            id = 603, isAvailable = true,
            classDescription = ClassDescription().apply { name = "Intro to Strength"; description = "Learn the lifts" },
            daySunday = weekday == 1, dayMonday = weekday == 2, dayTuesday = weekday == 3, dayWednesday = weekday == 4,
            dayThursday = weekday == 5, dayFriday = weekday == 6, daySaturday = weekday == 7,
            startDateString = start, endDateString = end, startTimeString = start.take(11) + "18:00:00",
            endTimeString = start.take(11) + "19:00:00", location = Location(address = "12 Main St", address2 = "Level 2"),
        ).build()

        // Mornington does not take workshop sign-ups in the app: its detail offers the calendar
        val main = app.mainScreen(5102)
        // openTab is an extension on the rule, so it is called inside with(app).
        val book = with(app) { main.openTab<BookFragment>(R.id.book_nav) }
        book.findNavController().navigate(BookFragmentDirections.actionNavigationBookToScheduleEnrollmentDetail(workshop, false))
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The detail is the nav host's primary navigation fragment; waiting for its view keeps the
        // button lookup from running before inflation.
        app.idleUntil { (host.childFragmentManager.primaryNavigationFragment as? ScheduleEnrollmentDetailFragment)?.view != null }
        val action = host.childFragmentManager.primaryNavigationFragment!!.requireView().requireViewById<Button>(R.id.actionButton)
        assertEquals("Add to calendar", action.text.toString())
        action.performClick()
        // Clicking the button brings up an AlertDialog; item 0 is then picked from it.
        app.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)

        app.idleUntil { calendar.events.isNotEmpty() }
        val event = calendar.events.single()
        // Id 3 can only come from the provider's query row, and the location joins address and
        // address2 with a comma and a space.
        assertEquals(3L, event.getAsLong(Events.CALENDAR_ID))
        assertEquals("Intro to Strength", event.getAsString(Events.TITLE))
        assertEquals("12 Main St, Level 2", event.getAsString(Events.EVENT_LOCATION))
        // The event must carry the device's default zone, not the UTC used to format the schedule
        // strings.
        assertEquals(TimeZone.getDefault().id, event.getAsString(Events.EVENT_TIMEZONE))
    }
}
