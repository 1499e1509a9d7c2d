/*
 * Checks start-up with a session that cannot be renewed: a stored token whose auth_time is two
 * hours back, with a revoked refresh token, plus a chosen studio. The splash raises a dialog, the
 * test presses its positive button, and then expects the sign-in screen to start with both the
 * stored token and the saved credentials cleared.
 */
package com.weldaza.fma.feature.login

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class SignOutTest {
    @get:Rule
    val app = AppTestRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The JSON saved for a signed-in user, or null once it has been cleared.
     */
    private fun savedCredentials() =
        context.getSharedPreferences("credentials", Context.MODE_PRIVATE).getString("credentials", null)

    @Test
    fun aSessionThatCannotBeRenewedAtStartIsEndedAndSignInOffered() {
        // a token that expired two hours ago, and its refresh token revoked
        app.storeUserToken(
            app.userToken("alex.member@example.com", "Passw0rd!").put("refresh_token", "revoked")
                .put("auth_time", System.currentTimeMillis() / 1000 - 7200)
        )
        // A chosen studio lets start-up go past the studio selection.
        app.selectStudio(5102)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits for the dialog raised after the failed renewal; its positive button leads on to
        // sign-in.
        app.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        assertEquals(AuthenticationActivity::class.java.name, app.nextStarted(splash)?.component?.className)
        assertNull(app.storedUserToken())
        assertNull(savedCredentials())
    }
}
