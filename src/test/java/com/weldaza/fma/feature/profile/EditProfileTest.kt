package com.weldaza.fma.feature.profile

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Edit profile, started as the booking screens start it for a signed-in client. */
@RunWith(AndroidJUnit4::class)
class EditProfileTest {
    @get:Rule
    val app = AppTestRule()

    private fun editProfile(): Activity {
        app.storeUserToken(app.userToken("alex.member@example.com", "Passw0rd!"))
        app.selectStudio(5101)
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val intent = Intent(ApplicationProvider.getApplicationContext(), EditProfileActivity::class.java)
        return Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
    }

    private fun Activity.input(id: Int) = requireViewById<TextInputEditText>(id)

    @Test
    fun aRequiredFieldLeftEmptyIsRefusedThenTheProfileIsSaved() {
        val screen = editProfile()
        app.idleUntil { screen.input(R.id.cellPhoneInput).text.toString() == "+61 400 100 234" }
        assertEquals("Robin Member", screen.input(R.id.emergencyContactNameInput).text.toString())
        assertEquals("Female", screen.requireViewById<TextView>(R.id.genderInput).text.toString())

        screen.input(R.id.cellPhoneInput).setText("")
        val message = app.dialogMessageAfter { screen.requireViewById<View>(R.id.save).performClick() }
        assertEquals("Your profile could not be updated. ", message)
        assertEquals("This field is required", screen.requireViewById<TextInputLayout>(R.id.cellPhoneLayout).error)

        screen.input(R.id.cellPhoneInput).setText("+61 400 999 888")
        screen.requireViewById<View>(R.id.save).performClick()
        app.idleUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // the studio keeps the new number
        val saved = java.net.URL(app.serverUrl + "User/8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41/Subscriber/560001").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer " + app.storedUserToken()!!.getString("access_token")) }
            .getInputStream().bufferedReader().readText()
        assertEquals("+61 400 999 888", org.json.JSONObject(saved).getString("mobilePhone"))
    }
}
