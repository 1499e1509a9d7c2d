/*
 * Runs the studio selection screen, reached from the splash start-up, in both of its forms: the
 * legacy spinner picker and, when the remote-config flag is on, the map picker drawn with Compose.
 * Each success test picks a studio and then checks the recorded start of the main screen and the
 * stored gym id. In the error test the backend is stopped so the studios load fails, and the
 * dialog's message is compared instead. Remote-config defaults are reset after each test so the
 * map flag does not carry into other tests.
 */
package com.weldaza.fma.feature.location

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.views.InitLocationActivity
import com.weldaza.fma.views.widgets.SmartSpinner
import com.weldaza.infinitefitnesspeninsula.R
import credentials.CredentialsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LocationPickerTest {
    /**
     * Order 0 makes this the outer rule, wrapping the Compose rule declared below.
     */
    @get:Rule(order = 0)
    val app = AppTestRule()

    /**
     * An empty Compose rule, because the Compose content lives in an activity the test builds
     * itself.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @After
    fun resetRemoteConfig() {
        // Clears the defaults set by the map test, which would otherwise switch later tests to the
        // map picker.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    @Test
    fun theLegacyPickerSavesTheChosenStudioAndOpensTheMainScreen() {
        val activity = app.studioSelection()
        val studios = activity.findViewById<SmartSpinner>(R.id.studioSpinner)!!
        // Four entries are expected: the hint plus the three studios listed below.
        app.idleUntil { studios.count == 4 }

        // one country and one state: their spinners are hidden, the studios are offered after the hint
        assertEquals(View.GONE, activity.findViewById<View>(R.id.countrySpinner)!!.visibility)
        assertEquals(
            listOf("Choose a studio", "Infinite Fitness Peninsula - Downtown", "Infinite Fitness Peninsula - Mornington", "Peninsula Yoga Studio"),
            (0 until studios.count).map { studios.getItemAtPosition(it).toString() },
        )
        // Index 2 is Mornington, because the hint takes index 0.
        studios.setSelection(2)
        val save = activity.findViewById<Button>(R.id.saveButton)!!
        // Save is awaited as enabled after the selection before it is clicked.
        app.idleUntil { save.isEnabled }
        save.performClick()

        // The choice is checked in three places: the next started activity, the stored gym id, and
        // the selected location kept by CredentialsManager.
        assertEquals(MAIN_SCREEN, app.nextStarted(activity)?.component?.className)
        assertEquals(5102L, storedGymId)
        assertEquals("Infinite Fitness Peninsula - Mornington", CredentialsManager.getInstance(context).selectedLocation?.name)
    }

    @Test
    fun theLegacyPickerShowsAnErrorWhenTheStudiosCannotBeLoaded() {
        // The start-up intent is captured while the backend still runs, so only the picker's own
        // studios load hits the stopped server.
        val intent = app.studioSelectionIntent()
        app.backend.stop()

        // Builds the picker from that intent and returns the message of the dialog it raises.
        val message = app.dialogMessageAfter { Robolectric.buildActivity(InitLocationActivity::class.java, intent).setup() }

        assertEquals(context.getString(R.string.generic_error_message), message)
    }

    @Test
    fun theMapPickerFindsAPlaceSortsTheStudiosByDistanceAndSavesTheChosenOne() {
        // Turns on the map picker for this test only; resetRemoteConfig clears it afterwards.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("android_enable_v2_location_selection" to true))
        val activity = app.studioSelection()
        app.awaitText(compose, "Infinite Fitness Peninsula - Mornington")

        // a place the stand-in's Places search finds; the camera goes there and the nearest studio comes first
        compose.onNode(hasSetTextAction()).performTextInput("Ocean Beach")
        // Typing the query lists the matching place's address; clicking it moves the map there and
        // re-sorts the studios by distance.
        app.awaitText(compose, "Sorrento VIC 3943, AU")
        compose.onNodeWithText("Sorrento VIC 3943, AU").performClick()
        // 0 mi marks the studio nearest the chosen place, now first in the list.
        app.awaitText(compose, "0 mi away")
        // Mornington is 18.2 miles from Sorrento
        app.awaitText(compose, "18.2 mi away")
        compose.onNodeWithText("18.2 mi away").assertExists()
        // The first Select belongs to the nearest studio at the top, which the stored id 5201
        // confirms.
        compose.onAllNodesWithText("Select")[0].performClick()

        assertEquals(MAIN_SCREEN, app.nextStarted(activity)?.component?.className)
        assertEquals(5201L, storedGymId)
        // Drains the main looper so work queued by the selection runs before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
