/*
 * Exercises the email sign-in screen: signIn fills both fields and clicks the button, and results
 * are read from state afterwards, namely the recorded next activity, the stored user token and the
 * credentials shared preferences. message() reports the inline message only while its container is
 * visible, so hidden old text counts as null. The last test also calls ValidateSubmitLogin from
 * Koin directly, to show that a missing password is rejected by the local checks.
 */
package com.weldaza.fma.feature.login

import android.content.Context
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.CheckYourEmailDialogFragment
import com.weldaza.fma.feature.login.domain.interactor.ValidateSubmitLogin
import com.weldaza.fma.feature.login.domain.interactor.result.LoginValidationResult
import com.weldaza.infinitefitnesspeninsula.R
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import params3.CredentialsParam

@RunWith(AndroidJUnit4::class)
class LoginTest {
    @get:Rule
    val app = AppTestRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun signInScreen() = app.signInScreen()

    /**
     * Fills both fields and clicks sign in; callers then poll or read the next started activity
     * for the outcome.
     */
    private fun AuthenticationActivity.signIn(email: String, password: String) {
        requireViewById<EditText>(R.id.email).setText(email)
        requireViewById<EditText>(R.id.password).setText(password)
        requireViewById<View>(R.id.sign_in_button).performClick()
    }

    /**
     * Returns null whenever the message's parent is not visible, even if the TextView still holds
     * text.
     */
    private fun AuthenticationActivity.message() =
        requireViewById<TextView>(R.id.message).takeIf { (it.parent as View).visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun signingInStoresTheTokenLoadsTheProfileAndOpensTheMainScreen() {
        val screen = signInScreen()

        screen.signIn("alex.member@example.com", "Passw0rd!")
        val next = app.nextStarted(screen)

        assertEquals("com.weldaza.fma.feature.navigation.BottomNavigationActivity", next?.component?.className)
        // Takes the JWT's middle segment, the claims, which URL-safe Base64 decodes into the JSON
        // read below.
        val accessToken = app.storedUserToken()!!.getString("access_token").split(".")[1]
        // the token was asked for at the selected studio's site
        assertEquals(560001, JSONObject(String(Base64.decode(accessToken, Base64.URL_SAFE))).getInt("subscriber_id"))
        // The signed-in username is kept as JSON under the credentials key of the credentials
        // preferences.
        val credentials = context.getSharedPreferences("credentials", Context.MODE_PRIVATE).getString("credentials", null)
        assertEquals("alex.member@example.com", JSONObject(credentials!!).getString("username"))
    }

    @Test
    fun createAccountIsOfferedOnlyWhereTheStudiosSettingsAllowIt() {
        // The default studio offers account creation, while studio 5201's settings hide the
        // button.
        assertEquals(View.VISIBLE, signInScreen().requireViewById<View>(R.id.create_account_button).visibility)
        // Peninsula Yoga's settings: enable_create_account "0"
        assertEquals(View.GONE, app.signInScreen(5201).requireViewById<View>(R.id.create_account_button).visibility)
    }

    @Test
    fun anUnverifiedEmailIsSentTheVerificationEmailAgain() {
        val screen = signInScreen()

        screen.signIn("casey.unverified@example.com", "Verify123")
        var dialog: DialogFragment? = null
        // The dialog is a grandchild fragment, so each poll searches the activity's fragments,
        // their children and the children's children, while also waiting for the backend to count
        // one verification email.
        app.idleUntil {
            dialog = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .flatMap<Fragment, Fragment> { it.childFragmentManager.fragments }
                .filterIsInstance<CheckYourEmailDialogFragment>().firstOrNull()
            dialog != null && app.backend.verificationEmails("casey.unverified@example.com") == 1
        }

        assertEquals("casey.unverified@example.com", dialog!!.requireDialog().requireViewById<TextView>(R.id.email).text)
        // Exactly one verification email and no stored token mean the sign-in stopped at
        // verification.
        assertEquals(1, app.backend.verificationEmails("casey.unverified@example.com"))
        assertNull(app.storedUserToken())
    }

    @Test
    fun aWrongPasswordOrEmptyFieldsKeepTheUserOnTheSignInScreen() {
        val screen = signInScreen()

        screen.signIn("alex.member@example.com", "wrong")
        // The server's error text appears asynchronously in the inline message.
        app.idleUntil { screen.message() != null }
        assertEquals("The username or password is incorrect.", screen.message())

        screen.signIn("", "")
        // The condition never holds, so idleUntil keeps running the app, sleeping 20 ms per round,
        // until it stops on its own limit; this lets the empty-field validation settle before the
        // checks.
        app.idleUntil { false.also { Thread.sleep(20) } }
        assertEquals(context.getString(R.string.error_username_presence), screen.requireViewById<EditText>(R.id.email).error)
        assertEquals(context.getString(R.string.error_password_presence), screen.requireViewById<EditText>(R.id.password).error)
        assertNull(screen.message())
        // No activity was started and no token was stored.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(app.storedUserToken())
        // the local checks stop the sign-in before it reaches the server
        val validateSubmitLogin = GlobalContext.get().get<ValidateSubmitLogin>()
        assertEquals(
            listOf(LoginValidationResult.INVALID_CREDENTIALS),
            runBlocking { validateSubmitLogin(CredentialsParam("alex.member@example.com", "")).toList() },
        )
    }
}
