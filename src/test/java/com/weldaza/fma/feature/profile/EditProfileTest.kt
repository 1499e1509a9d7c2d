/*
 * Drives the edit-profile screen under Robolectric, reading each save back from the server. Each
 * test first goes through the rule. It stores a user token, selects a studio, runs the splash
 * screen and hands its started activity to the rule. Only then is EditProfileActivity built and
 * its views set and clicked. After a save, subscriberProfile fetches the stored subscriber record
 * over HTTP with the saved bearer token, so the assertions cover what reached the server, not only
 * what the form shows. The tests cover required fields, the email opt-in, the waiver signed on a
 * second screen, and the country and state pickers.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.views.LiabilitySignatureActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Edit profile, started as the booking screens start it for a signed-in client. */
@RunWith(AndroidJUnit4::class)
class EditProfileTest {
    /**
     * Every setup step goes through this rule: tokens, studio choice, started intents, the idle
     * loop and the server URL.
     */
    @get:Rule
    val app = AppTestRule()

    /**
     * The steps must run in this order: token, then studio, then splash, and only then the edit
     * screen, so the screen finds a signed-in session for the chosen studio. The default email and
     * password are the account whose profile the studio 5201 tests expect.
     */
    private fun editProfile(gymId: Long, email: String = "alex.member@example.com", password: String = "Passw0rd!"): Activity {
        app.storeUserToken(app.userToken(email, password))
        app.selectStudio(gymId)
        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val intent = Intent(ApplicationProvider.getApplicationContext(), EditProfileActivity::class.java)
        return Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
    }

    /**
     * requireViewById throws if the id is missing, so a renamed or removed input fails the test at
     * once instead of passing on null.
     */
    private fun Activity.input(id: Int) = requireViewById<TextInputEditText>(id)

    @Test
    fun aRequiredFieldLeftEmptyIsRefusedThenTheProfileIsSaved() {
        val screen = editProfile(5201)
        // The profile loads asynchronously. Waiting until the phone shows its saved value means
        // the form holds the server's data before anything is edited.
        app.idleUntil { screen.input(R.id.cellPhoneInput).text.toString() == "+61 400 100 234" }
        assertEquals("Female", screen.requireViewById<TextView>(R.id.genderInput).text.toString())

        screen.input(R.id.cellPhoneInput).setText("")
        // dialogMessageAfter runs the click and returns the dialog's text. The expected message
        // ends in a space, and assertEquals compares it exactly.
        val message = app.dialogMessageAfter { screen.requireViewById<View>(R.id.save).performClick() }
        assertEquals("Your profile could not be updated. ", message)
        // The refusal also marks the emptied field itself with the required-field error, not only
        // the dialog.
        assertEquals("This field is required", screen.requireViewById<TextInputLayout>(R.id.cellPhoneLayout).error)

        screen.input(R.id.cellPhoneInput).setText("+61 400 999 888")
        screen.requireViewById<View>(R.id.save).performClick()
        app.idleUntil { screen.isFinishing }
        // A save that succeeds finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // the studio keeps the new number
        assertEquals("+61 400 999 888", subscriberProfile("560002").getString("mobilePhone"))
        // and the state, which its form does not show
        assertEquals("VIC", subscriberProfile("560002").getString("state"))
        // the form's throttled pending changes settle while the stand-in still answers
        val settled = System.nanoTime() + 1_500_000_000
        // Polls through idleUntil until 1.5 s (1_500_000_000 ns) of wall time has passed, so
        // queued form work runs before the test ends.
        app.idleUntil { System.nanoTime() > settled }
    }

    @Test
    fun aSaveRefusedBeforeAnyChangeSavesOnceTheFieldIsFilled() {
        // A second account at studio 5101. Its save is refused before any edit, so its form opens
        // with the mobile number empty.
        val screen = editProfile(5101, "riley.client@example.com", "Riley2024!")
        val phone = screen.requireViewById<TextInputLayout>(R.id.cellPhoneLayout)
        // An enabled save button is taken as the end of loading. Clicking earlier would check a
        // form that is still filling.
        app.idleUntil { phone.isShown && screen.requireViewById<View>(R.id.save).isEnabled }
        // The dialog's text is not checked here. The point is that a field the user never touched
        // is still validated on save.
        app.dialogMessageAfter { screen.requireViewById<View>(R.id.save).performClick() }
        assertEquals("This field is required", phone.error)

        screen.input(R.id.cellPhoneInput).setText("+61 433 555 777")
        screen.requireViewById<View>(R.id.save).performClick()
        app.idleUntil { screen.isFinishing }
        // This account's record sits under its own user id, so the path must name it instead of
        // subscriberProfile's default.
        assertEquals("+61 433 555 777", subscriberProfile("560001", "9b4e2f10-6c3a-4d7e-8f15-3a2b1c0d9e87").getString("mobilePhone"))
    }

    @Test
    fun theEmailOptInOpensAsTheClientsAndIsSavedAsTheUserSetsIt() {
        // Two rounds on the same account. The first opens checked and clears it. The second then
        // opens on that saved false and sets it. So each round starts from what the round before
        // stored.
        for ((opened, set) in listOf(true to false, false to true)) {
            val screen = editProfile(5201)
            val optIn = screen.requireViewById<CheckBox>(R.id.emailOptInCheckbox)
            app.idleUntil { optIn.isShown && screen.requireViewById<View>(R.id.save).isEnabled }
            assertEquals(opened, optIn.isChecked)
            optIn.performClick()
            // Waits one second (1_000_000_000 ns). Asserting at once could read the checkbox
            // before the change has come back.
            val settled = System.nanoTime() + 1_000_000_000 // the throttled change is back on the form
            app.idleUntil { System.nanoTime() > settled }
            assertEquals(set, optIn.isChecked)
            screen.requireViewById<View>(R.id.save).performClick()
            app.idleUntil { screen.isFinishing }
            // marketingOptIn is the stored field the email opt-in checkbox saves into.
            assertEquals(set, subscriberProfile("560002").getBoolean("marketingOptIn"))
        }
    }

    @Test
    fun agreeingToTheWaiverIsSigningIt() {
        val screen = editProfile(5101)
        val waiver = screen.requireViewById<CheckBox>(R.id.liabilityWaiverCheckbox)
        // A visible waiver row with an enabled box means this profile has not signed yet.
        app.idleUntil { screen.requireViewById<View>(R.id.liabilityWaiverLayout).isShown && waiver.isEnabled }
        waiver.performClick()

        // Clicking the box starts the signature screen for a result. The test takes that request
        // and builds the signature activity from its intent by hand.
        val request = shadowOf(screen).nextStartedActivityForResult
        val signing = Robolectric.buildActivity(LiabilitySignatureActivity::class.java, request.intent).setup().visible().get()
        // The header is filled asynchronously. Its expected location prefix shows the signing
        // screen has loaded.
        app.idleUntil { signing.requireViewById<TextView>(R.id.signatureHeader).text.startsWith("Infinite Fitness Peninsula - Downtown") }
        val pad = signing.requireViewById<View>(R.id.signatureView)
        // A down, move and up stroke at y 40, from x 10 through 80 to 150, draws on the pad. The
        // submit item is then expected to be visible.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 150f)) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 40f, 0))
        }
        val submit = signing.requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_item)
        assertTrue(submit.isVisible)
        // The toolbar item is invoked through onOptionsItemSelected, because no menu click is
        // dispatched under the test.
        signing.onOptionsItemSelected(submit)
        app.idleUntil { signing.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(signing).resultCode)

        // The two activities were built apart, so the signing result is delivered back to the edit
        // screen by hand.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null)
        // Once signed, the box is both checked and disabled.
        app.idleUntil { waiver.isChecked && !waiver.isEnabled }
        assertTrue(waiver.isChecked && !waiver.isEnabled)
        assertEquals(true, subscriberProfile("560001").getBoolean("liabilityWaiverAgreed"))

        // after a restart of the app, the form shows the waiver signed
        stopKoin()
        // stopKoin and then Application.onCreate rebuild the app's dependency graph, so the second
        // form is built from a fresh start, as after a restart.
        ApplicationProvider.getApplicationContext<android.app.Application>().onCreate()
        val again = editProfile(5101).requireViewById<CheckBox>(R.id.liabilityWaiverCheckbox)
        app.idleUntil { again.isChecked }
        assertTrue(again.isChecked && !again.isEnabled)
    }

    @Test
    fun theCountryFieldOffersTheCountriesLikeWhatIsTyped() {
        // This test enters through the Profile tab's edit button instead of editProfile, so the
        // screen gets the intent that tab builds.
        val profile = app.profileTab("alex.member@example.com", "Passw0rd!", 5201)
        val edit = profile.requireView().requireViewById<View>(R.id.profileEdit)
        app.idleUntil { edit.isShown }
        edit.performClick()
        // app.nextStarted returns the intent the tab's activity started, and the edit screen is
        // built from it.
        val screen = Robolectric.buildActivity(EditProfileActivity::class.java, app.nextStarted(profile.requireActivity())).setup().get()
        val country = screen.requireViewById<AutoCompleteTextView>(R.id.countryInput)
        app.idleUntil { country.text.toString() == "Australia" }

        // "kingdm" is not a substring of any country name yet still matches exactly one, so the
        // filter is looser than a prefix or substring test.
        country.setText("kingdm")
        app.idleUntil { country.adapter.count == 1 }
        assertEquals("United Kingdom", country.adapter.getItem(0).toString())
        // Calls the list's click listener directly with position 0, the single match.
        country.onItemClickListener.onItemClick(null, null, 0, 0)
        app.idleUntil { country.text.toString() == "United Kingdom" }
        assertEquals("United Kingdom", country.text.toString())
    }

    @Test
    fun aStateIsAskedForOnlyWhereTheCountryHasStates() {
        val screen = editProfile(5101, "riley.client@example.com", "Riley2024!")
        val country = screen.requireViewById<AutoCompleteTextView>(R.id.countryInput)
        app.idleUntil { country.text.toString() == "Australia" && screen.requireViewById<View>(R.id.save).isEnabled }
        // under the screen's title, the drop-down fields are boxed as the text fields are, their labels above their values
        assertEquals("Edit profile", screen.requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
        assertEquals(screen.input(R.id.cellPhoneInput).paddingTop, country.paddingTop)
        // The phone is filled first, so the state is the only field that can fail the save.
        screen.input(R.id.cellPhoneInput).setText("+61 433 555 777")
        // choose types a fragment, waits for exactly one suggestion, picks it, and waits for the
        // field to show the full name. Every fragment passed to it must match exactly one country.
        val choose = { typed: String, name: String ->
            country.setText(typed)
            app.idleUntil { country.adapter.count == 1 }
            country.onItemClickListener.onItemClick(null, null, 0, 0)
            app.idleUntil { country.text.toString() == name }
        }
        // New Zealand has no states (Not applicable), Australia has: its state is left empty
        choose("zealand", "New Zealand")
        // Going back to Australia after New Zealand leaves the state empty, which a country with
        // states refuses.
        choose("australi", "Australia")
        app.dialogMessageAfter { screen.requireViewById<View>(R.id.save).performClick() }
        // The state field gets its own message, not the generic required-field text.
        assertEquals("Choose your state or province", screen.requireViewById<TextInputLayout>(R.id.stateLayout).error)

        choose("zealand", "New Zealand")
        screen.requireViewById<View>(R.id.save).performClick()
        app.idleUntil { screen.isFinishing }
        // The server stores the two-letter code, not the name shown in the field.
        assertEquals("NZ", subscriberProfile("560001", "9b4e2f10-6c3a-4d7e-8f15-3a2b1c0d9e87").getString("country"))
    }

    /**
     * Fetches one subscriber record by user id and site id with the access token the rule stored.
     * The !! throws if no token is stored, and the body is parsed whole as JSON.
     */
    private fun subscriberProfile(siteId: String, userId: String = "8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41") = org.json.JSONObject(
        java.net.URL(app.serverUrl + "User/$userId/Subscriber/$siteId").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer " + app.storedUserToken()!!.getString("access_token")) }
            .getInputStream().bufferedReader().readText()
    )
}
