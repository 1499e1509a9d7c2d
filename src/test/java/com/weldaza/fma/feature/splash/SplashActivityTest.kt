/*
 * Launches the splash activity through Robolectric and checks where start-up leads: the studio
 * selection with no studio stored, the main screen when one is stored, and an error dialog in each
 * failing case. launch runs create, start and resume with the given intent. app.nextStarted and
 * app.dialogMessageAfter then read the activity or dialog that launch produced.
 */
package com.weldaza.fma.feature.splash

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.views.InitLocationActivity
import com.weldaza.infinitefitnesspeninsula.R
import credentials.CredentialsManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class SplashActivityTest {
    @get:Rule
    val app = AppTestRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun launch(intent: Intent = Intent()) =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    @Test
    fun withoutAStudioTheAppStartsAtTheStudioSelection() {
        val next = app.nextStarted(launch())

        assertEquals(InitLocationActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun withAStoredStudioTheAppStartsAtTheMainScreen() {
        // commit writes synchronously, so the studio id is stored before the activity reads it.
        context.getSharedPreferences("brandedapp.preferences", Context.MODE_PRIVATE).edit().putLong("gym_id_key", 5102).commit()

        val next = app.nextStarted(launch())

        assertEquals("com.weldaza.fma.feature.navigation.BottomNavigationActivity", next?.component?.className)
        // Start-up must also fill the shared CredentialsManager session with the studio's
        // subscriber id, location and site settings.
        val session = CredentialsManager.getInstance(context)
        assertEquals("560001", session.selectedLocationSubscriberId)
        assertEquals("Infinite Fitness Peninsula - Mornington", session.selectedLocation?.name)
        assertEquals("560001", session.siteSettings?.siteId)
    }

    @Test
    fun startUpStopsWhenTheSiteIsDisabledTheVersionIsObsoleteOrTheServerIsUnreachable() {
        assertEquals(
            context.getString(R.string.app_unavailable_message),
            app.dialogMessageAfter { launch(Intent().putExtra("ownerId", "4321")) },
        )
        assertEquals(
            context.getString(R.string.update_required_message),
            app.dialogMessageAfter { launch(Intent().putExtra("ownerId", "5678")) },
        )
        // The backend is stopped only after the first two launches have had their answers; the
        // third launch then cannot reach it and must show the generic error.
        app.backend.stop()
        assertEquals(
            context.getString(R.string.generic_error_message),
            app.dialogMessageAfter { launch(Intent().putExtra("ownerId", "1234")) },
        )
    }
}
