/*
 * Runs provider sign-in through AppAuth, with the test acting as the browser. signInWith reports
 * an internet-capable network, installs a browsable activity, clicks the button, reads the
 * AuthorizationRequest from the recorded start-for-result, and fetches the authorization URL
 * without following redirects. It then hands the redirect back as the activity result, built as
 * AppAuth builds it: a cancel, an OAuth error, or a parsed response. Each test then checks where
 * the app went and whether a user token was stored.
 */
package com.weldaza.fma.feature.login

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.infinitefitnesspeninsula.R
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

@RunWith(AndroidJUnit4::class)
class ThirdPartyAuthTest {
    @get:Rule
    val app = AppTestRule()

    // The host's part: a browser is installed; it shows the identity server's sign-in page, where the person signs in
    // with their provider account, and the server redirects back to the app.
    private fun signInWith(activity: Activity, button: Int, providerLogin: String?) {
        // Marks the active network as having internet capability.
        val network = activity.getSystemService(android.net.ConnectivityManager::class.java)!!
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // AppAuth chooses a browser from installed packages with signatures whose activities
        // handle browsable http and https views, so this package is registered to be that browser.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(activity.packageManager).apply {
            installPackage(android.content.pm.PackageInfo().apply {
                packageName = browser.packageName
                signatures = arrayOf(android.content.pm.Signature(byteArrayOf(1)))
            })
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
            })
        }
        // Waits until the button's click listener is attached before clicking.
        app.idleUntil { activity.findViewById<View>(button)?.hasOnClickListeners() == true }
        // Drains starts recorded before the click, so the next start read is the sign-in's own.
        while (shadowOf(activity).nextStartedActivityForResult != null) Unit // the app's earlier starts
        activity.findViewById<View>(button)!!.performClick()
        var started: ShadowActivity.IntentForResult? = null
        // Polls for the start-for-result, whose intent carries the serialized request under
        // authRequest.
        app.idleUntil { shadowOf(activity).nextStartedActivityForResult?.also { started = it } != null }
        // Pops the same start from the plain list too, so a later read of started activities does
        // not return it.
        shadowOf(activity).nextStartedActivity // the same start, from the list of all starts
        val request = AuthorizationRequest.jsonDeserialize(started!!.intent.getStringExtra("authRequest")!!)
        // provider_login names the account the server signs in with.
        val page = URL(request.toUri().buildUpon().appendQueryParameter("provider_login", providerLogin).build().toString())
            .openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header, which points back to the app, can be
        // read.
        page.instanceFollowRedirects = false
        val redirect = Uri.parse(page.getHeaderField("Location"))
        // A null login stands for the user leaving the browser; an error parameter in the redirect
        // becomes an AuthorizationException; otherwise the redirect is parsed into an
        // AuthorizationResponse for the request.
        val result = when {
            providerLogin == null -> AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent()
            redirect.getQueryParameter("error") != null -> AuthorizationException.fromOAuthRedirect(redirect).toIntent()
            else -> AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent()
        }
        // Delivers the result as the AppAuth activity would; a cancel comes back with
        // RESULT_CANCELED.
        shadowOf(activity).receiveResult(started!!.intent, if (providerLogin == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
    }

    /**
     * Opens authentication in create-account mode, where the provider button has a different id
     * from the sign-in screen's.
     */
    private fun launch() = Robolectric.buildActivity(AuthenticationActivity::class.java, Intent()
        .putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.CREATE_ACCOUNT).toBundle())).setup().get()

    @Test
    fun signingInWithGoogleFromTheSignInScreenStoresTheUsersTokenAndOpensTheMainScreen() {
        val activity = app.signInScreen()

        signInWith(activity, R.id.continue_with_google_button, "alex.member@gmail.example")

        assertEquals("com.weldaza.fma.feature.navigation.BottomNavigationActivity", app.nextStarted(activity)?.component?.className)
        val token = app.storedUserToken()!!.getString("access_token")
        // Decodes the JWT claims segment with the URL decoder and compares the subject.
        val claims = JSONObject(String(Base64.getUrlDecoder().decode(token.split('.')[1])))
        assertEquals("8f0c2a5e-1b7d-4c1e-9a53-0d6f1e2b3c41", claims.getString("sub"))
    }

    @Test
    fun aCancelledSignInGoesBackAndAnUnknownProviderAccountEndsInTheErrorDialog() {
        val activity = launch()
        // The provider button must be on screen before the flow starts.
        app.idleUntil { activity.findViewById<View>(R.id.continueWithGoogleButton)?.isShown == true }

        signInWith(activity, R.id.continueWithGoogleButton, null)
        // After the cancel, the provider button shows again, meaning the user is back on this
        // screen.
        app.idleUntil { activity.findViewById<View>(R.id.continueWithGoogleButton)?.isShown == true }
        assertEquals(true, activity.findViewById<View>(R.id.continueWithGoogleButton)?.isShown)

        // An account the server does not know ends in the error dialog's message, and no token is
        // stored.
        assertEquals(
            activity.getString(R.string.third_party_auth_error_message),
            app.dialogMessageAfter { signInWith(activity, R.id.continueWithGoogleButton, "someone@gmail.example") },
        )
        assertEquals(null, app.storedUserToken())
    }
}
