/*
 * Checks what the app does at start-up when the server refuses the stored access token. Each test
 * stores a token, selects a studio, and moves the backend's clock two hours ahead so that the
 * server treats the token as expired. It then launches SplashActivity through Robolectric. In the
 * first test the refresh token renews the token and the app goes on to the main screen. In the
 * second the refresh is refused, the stored token is cleared and a ForcedLogout event is logged.
 */
package com.weldaza.fma.feature.authentication

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.breadcrumbs2.CustomEventLog
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.splash.SplashActivity
import java.time.Clock
import java.time.Duration
import logging.GlobalLogger
import logging.Loggable
import logging.Logger
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class TokensTest {
    @get:Rule
    val app = AppTestRule()

    private val mainScreen = "com.weldaza.fma.feature.navigation.BottomNavigationActivity"

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun aTokenTheServerRefusesIsRenewedWithTheRefreshTokenAndTheRequestRetried() {
        val token = app.userToken("alex.member@example.com", "Passw0rd!")
        app.storeUserToken(token)
        app.selectStudio(5102)
        // the server's access tokens have expired; the app's clock says this one is still good
        app.backend.setClock(Clock.offset(Clock.systemUTC(), Duration.ofHours(2)))

        // nextStarted returns the intent of the activity that the splash screen starts next.
        val next = app.nextStarted(launch())

        assertEquals(mainScreen, next?.component?.className)
        // A different stored access token shows that the refresh happened and that its result was
        // saved.
        assertNotEquals(token.getString("access_token"), app.storedUserToken()?.getString("access_token"))
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The "credentials" preference holds JSON whose username must still be present after
        // renewal.
        val credentials = context.getSharedPreferences("credentials", Context.MODE_PRIVATE).getString("credentials", null)
        assertEquals("alex.member@example.com", JSONObject(credentials!!).getString("username"))
    }

    @Test
    fun whenARefusedTokenCannotBeRenewedTheUserIsSignedOutAndTheForcedLogoutReported() {
        app.storeUserToken(
            app.userToken("alex.member@example.com", "Passw0rd!").put("refresh_token", "revoked")
        )
        app.selectStudio(5102)
        app.backend.setClock(Clock.offset(Clock.systemUTC(), Duration.ofHours(2)))
        // A copy-on-write list, because the logger may be called on other threads while the test
        // reads the list.
        val logged = java.util.concurrent.CopyOnWriteArrayList<Loggable>()

        launch()
        GlobalLogger.addLogger(object : Logger {
            override fun isLoggable(log: Loggable) = true
            override fun log(log: Loggable) { logged += log }
        })
        app.idleUntil { logged.any { it is CustomEventLog && it.name == "ForcedLogout" } }

        assertNull(app.storedUserToken())
        val report = logged.filterIsInstance<CustomEventLog>().first { it.name == "ForcedLogout" }
        // TokenUserId identifies the user who was signed out.
        assertEquals("8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41", report.attributes["TokenUserId"])
    }
}
