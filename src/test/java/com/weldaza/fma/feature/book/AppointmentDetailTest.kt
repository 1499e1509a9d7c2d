/*
 * Opens the v2 AppointmentDetailsActivity, as Home's directions would, for a booked visit inside
 * its late-cancel window, and cancels it with the Compose button. After the warning and its
 * confirmation, the test checks the canceled message and then asks the server directly for the
 * visit, expecting 404. The token is fetched once and used both for the app's stored sign-in and
 * for that direct request.
 */
package com.weldaza.fma.feature.book

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.home.presentation.HomeDirections
import com.weldaza.fma.feature.location.awaitText
import com.weldaza.fma.feature.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** The appointment detail (v2) of a booked visit, opened as Home's next-visit card opens it. */
@RunWith(AndroidJUnit4::class)
class AppointmentDetailTest {
    @get:Rule(order = 0)
    val app = AppTestRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * Lazy, so the token is fetched on first use inside a test rather than when the class is
     * built, and the same token is then shared by both uses.
     */
    private val token by lazy { app.userToken("alex.member@example.com", "Passw0rd!") }

    private fun visitDetail(visitId: Long): AppointmentDetailsActivity {
        app.selectStudio(5101)
        app.storeUserToken(token)
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val intent = Intent(ApplicationProvider.getApplicationContext(), AppointmentDetailsActivity::class.java)
            .putExtras(HomeDirections.appointmentDetails(visitId, 560001, "home").arguments)
        return Robolectric.buildActivity(AppointmentDetailsActivity::class.java, intent).setup().get()
    }

    /** The stand-in's answer for the visit, as the user (404 once cancelled). */
    private fun visitStatus(visitId: Long): Int {
        // Reading responseCode sends the request. The path carries the user id, and the request
        // also sends the bearer token and the SiteId header.
        val connection = URL("${app.serverUrl}rest/user/$ALEX/appointments/$visitId")
            .openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer " + token.getString("access_token"))
        connection.setRequestProperty("SiteId", "560001")
        return connection.responseCode
    }

    private fun latestAlert(): AlertDialog {
        // The safe cast keeps the wait going while the latest dialog is missing, is another kind,
        // or is not yet showing.
        app.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun aVisitInItsLateCancelWindowIsCancelledLateAfterTheWarning() {
        visitDetail(880002)
        app.awaitText(compose, "Remedial Massage")
        app.awaitText(compose, "Cancel appointment")
        // dialogMessageAfter runs the click and returns the message of the dialog it opens; the
        // message may be null, hence the `!!` below.
        val message = app.dialogMessageAfter { compose.onNodeWithText("Cancel appointment").performScrollTo().performClick() }
        assertTrue(message!!, message.contains("late cancel"))

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits on any Dialog, with safe casts at each step, so the wait does not throw while the
        // warning or another dialog is still the latest.
        app.idleUntil { (ShadowDialog.getLatestDialog() as? Dialog)?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() == "Your appointment has been canceled." }
        assertEquals("Your appointment has been canceled.", latestAlert().findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        assertEquals(404, visitStatus(880002))
    }

    companion object {
        /**
         * The id of the signed-in user, used in the request path.
         */
        private const val ALEX = "8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41"
    }
}
