/*
 * Opens StaffActivity directly with the extras StaffDetailFragmentArgs builds. It first runs the
 * splash screen for studio 5101, so the app is started up as in normal use. One test loads a known
 * staff member's name and bio. The other asks for an id the site does not return and expects the
 * error layout with a retry button and an empty name.
 */
package com.weldaza.fma.feature.staff

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.location.context
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The staff member screen, started as the enrollment detail starts it (staff id, site id, region). */
@RunWith(AndroidJUnit4::class)
class StaffTest {
    @get:Rule
    val app = AppTestRule()

    private fun staffScreen(staffId: Long, siteId: String): StaffActivity {
        app.selectStudio(5101)
        // Running the splash to its next activity completes start-up before StaffActivity is
        // built; nextStarted takes that started intent off the queue.
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val intent = Intent(context, StaffActivity::class.java).putExtras(StaffDetailFragmentArgs(staffId, siteId, "enrollment-detail").toBundle())
        return Robolectric.buildActivity(StaffActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheStaffMembersNameAndBio() {
        val screen = staffScreen(301, "560001")
        val name = screen.requireViewById<TextView>(R.id.staffName)
        // The name is filled in only after the load, so the checks wait for it to become
        // non-empty.
        app.idleUntil { name.text.isNotEmpty() }

        assertEquals("Jordan Lee", name.text.toString())
        // trim drops surrounding whitespace from the bio before it is compared.
        assertEquals("Jordan has coached strength and conditioning for ten years.", screen.requireViewById<TextView>(R.id.staffBio).text.toString().trim())
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.emptyLayout).visibility)
    }

    @Test
    fun aStaffMemberTheSiteDoesNotHaveShowsTheErrorWithARetry() {
        val screen = staffScreen(401, "560001")
        val empty = screen.requireViewById<View>(R.id.emptyLayout)
        app.idleUntil { empty.visibility == View.VISIBLE }

        assertEquals(context.getString(R.string.class_detail_loading_error), screen.requireViewById<TextView>(R.id.emptyHeader).text.toString())
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.refreshButton).visibility)
        // On a failed load the name field must stay empty.
        assertEquals("", screen.requireViewById<TextView>(R.id.staffName).text.toString())
    }
}
