/*
 * Drives account creation end to end through AppTestRule, and checks the password rules and how
 * server field errors are mapped. openForm taps create-account on the sign-in screen, presses the
 * Compose continue-with-e-mail button with synthetic touches, and submits an e-mail. Each test
 * then either fills the account form or expects the sign-in destination. The view and destination
 * extensions read a view by id or the nav host's current back-stack entry, and both throw when the
 * value is absent. The last test calls the validator and the error mapping directly, without any
 * screen.
 */
package com.weldaza.fma.feature.authentication

import android.widget.TextView
import android.view.MotionEvent
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.findNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.auth.model.PasswordError
import app.identity.mapping.toValidationError
import com.google.android.material.textfield.TextInputLayout
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.core.data.remote.model.InvalidParameter
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult.CaseError
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult.DigitError
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult.LengthError
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult.SpecialCharacterError
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL
import java.util.Base64

@RunWith(AndroidJUnit4::class)
class CreateAccountTest {
    @get:Rule
    val app = AppTestRule()

    // Opens "create account" from the sign-in screen, and goes on with e-mail to the form.
    private fun openForm(email: String): AuthenticationActivity {
        val activity = app.signInScreen()
        activity.view<android.view.View>(R.id.create_account_button).performClick()
        // The Compose view is added only after the click is processed, so findViewById returns
        // null until then.
        app.idleUntil { activity.findViewById<ComposeView>(R.id.composeView) != null }
        // "continue with e-mail", a Compose button filling its view
        val button = activity.view<ComposeView>(R.id.composeView)
        // The touches need a laid-out view: at height 0 the centre point would be 0,0 and the
        // press might not land on the button.
        app.idleUntil { button.height > 0 }
        // DOWN then UP at the view's centre, in that order, makes one click, because an UP without
        // a preceding DOWN is not treated as a click.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, button.width / 2f, button.height / 2f, 0))
        }
        app.idleUntil { activity.findViewById<TextView>(R.id.email) != null }
        activity.view<TextView>(R.id.email).text = email
        // Returns right after continue is pressed, so each test waits for its own outcome: the
        // form, an error, or sign-in.
        activity.view<TextView>(R.id.continueButton).performClick()
        return activity
    }

    /**
     * The `!!` fails the test at the lookup itself, with a NullPointerException, when no view has
     * that id.
     */
    private fun <T : android.view.View> AuthenticationActivity.view(id: Int): T = findViewById<T>(id)!!

    /**
     * The `!!` fails the test if the nav controller's back stack has no entry.
     */
    private fun AuthenticationActivity.destination() = findNavController(R.id.authenticationHostFragment).currentBackStackEntry!!

    @Test
    fun aNewUserCreatesAnAccountAndGoesOnToSignIn() {
        val activity = openForm("new.member@example.com")
        app.idleUntil { activity.view<android.view.View>(R.id.accountForm).isShown }
        // the countries come in on their own request; the form needs one chosen
        app.idleUntil { activity.view<android.widget.Spinner>(R.id.country).selectedItem != null }
        activity.view<TextView>(R.id.firstName).text = "Nia"
        activity.view<TextView>(R.id.lastName).text = "Newman"
        activity.view<TextView>(R.id.password).text = "Str0ng!pass"
        activity.view<TextView>(R.id.passwordConfirm).text = "Str0ng!pass"
        activity.view<TextView>(R.id.continueButton).performClick()
        // After creation the app goes to login and passes the e-mail and the isCreateAccount flag,
        // which the next two asserts check.
        app.idleUntil { activity.destination().destination.id == R.id.loginFragment }

        assertEquals("new.member@example.com", activity.destination().arguments?.getString("userEmail"))
        assertEquals(true, activity.destination().arguments?.getBoolean("isCreateAccount"))
        // a client of the studio it signed up at: its business link there
        val token = app.userToken("new.member@example.com", "Str0ng!pass").getString("access_token")
        // The access token is a JWT: its middle dot-separated part is base64url-encoded JSON, and
        // that JSON's "sub" claim is the user id used in the request path.
        val userId = JSONObject(String(Base64.getUrlDecoder().decode(token.split('.')[1]))).getString("sub")
        val links = URL("${app.serverUrl}api/v1/users/$userId/businesslinks?siteId=560001").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer $token") }.getInputStream().reader().readText()
        // Exactly one business link is expected for the site the account signed up at.
        assertEquals(1, JSONArray(links).length())
    }

    @Test
    fun anExistingUserIsSentToSignInAndAnInvalidAddressIsRefused() {
        val activity = openForm("not-an-address")
        // The malformed address is refused locally: the container shows email_invalid and the form
        // stays open, so the same activity is reused below.
        assertEquals(activity.getString(R.string.email_invalid), activity.view<TextInputLayout>(R.id.emailContainer).error)

        activity.view<TextView>(R.id.email).text = "alex.member@example.com"
        activity.view<TextView>(R.id.continueButton).performClick()
        app.idleUntil { activity.destination().destination.id == R.id.loginFragment }
        // An e-mail that already has an account also leads to login, but with isCreateAccount
        // false.
        assertEquals(false, activity.destination().arguments?.getBoolean("isCreateAccount"))
    }

    @Test
    fun passwordRulesAndTheServersFieldErrors() {
        // "abc" breaks all four rules, and the result lists them in the order length, special
        // character, digit, case.
        assertEquals(listOf(LengthError, SpecialCharacterError, DigitError, CaseError), PasswordValidator().validate("abc"))
        assertEquals(emptyList<Any>(), PasswordValidator().validate("Str0ng!pass"))
        // Builds a server field error from a field name and reason text, then maps it to the app's
        // validation error.
        fun reason(name: String, reason: String) = InvalidParameter(name, reason).toValidationError()
        // The lowercase message and the uppercase message on the next line both map to CaseError.
        assertEquals(PasswordError.PasswordRejected(CaseError), reason("Password", "Password must contain at least one lowercase letter."))
        assertEquals(PasswordError.PasswordRejected(CaseError), reason("Password", "Password must contain at least one uppercase letter."))
        assertEquals(PasswordError.PasswordRejected(SpecialCharacterError), reason("Password", "Password must contain a numeric or special character."))
        assertEquals(PasswordError.PasswordRejected(LengthError), reason("Password", "Password is required."))
        assertEquals(PasswordError.MissingDigit, reason("Email", "Email is not a valid e-mail address."))
    }
}
