package com.weldaza.fma

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.weldaza.fma.core.di.ENVIRONMENT_SERVER_URL
import com.weldaza.fma.feature.authentication.AuthenticationActivity
import com.weldaza.fma.feature.authentication.AuthenticationArgs
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.PrivacyPolicyHelper
import com.weldaza.infinitefitnesspeninsula.R
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.rules.ExternalResource
import com.google.firebase.provider.FirebaseInitProvider
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.BackendStandIn
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.json.JSONObject

/**
 * Runs the backend stand-in on a loopback port and points the app's server setting at it; stops both after the test.
 */
class AppTestRule : ExternalResource() {
    val backend = BackendStandIn(0)
    lateinit var serverUrl: String
        private set

    val preferences
        get() = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())

    override fun before() {
        // the host starts the providers the manifest declares, as a device does
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.weldaza.infinitefitnesspeninsula.firebaseinitprovider")
        serverUrl = backend.start()
        // the Play services notice: a Robolectric device has no Play services; the user chose not to see it again
        preferences.edit()
            .putString(ENVIRONMENT_SERVER_URL, serverUrl)
            .putBoolean("SplashActivity.DONT_SHOW_AGAIN_PREF", true)
            .commit()
    }

    override fun after() {
        backend.stop()
        stopKoin()
        // the next test's app is a new process: no network manager whose services hold this test's Koin objects
        app.api2.NetworkManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /** The studio the app starts with (as chosen earlier in the studio selection). */
    fun selectStudio(gymId: Long) {
        ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSharedPreferences("brandedapp.preferences", android.content.Context.MODE_PRIVATE)
            .edit().putLong("gym_id_key", gymId).commit()
    }

    /** The app started at a studio ([gymId]), then its sign-in screen opened as the app opens it. */
    fun signInScreen(gymId: Long = 5102): AuthenticationActivity {
        selectStudio(gymId)
        nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        val intent = Intent(ApplicationProvider.getApplicationContext(), AuthenticationActivity::class.java)
            .putExtras(AuthenticationArgs(AuthenticationActivity.StartMode.LOGIN).toBundle())
        return Robolectric.buildActivity(AuthenticationActivity::class.java, intent).setup().get()
    }

    /**
     * The app started at studio [gymId] up to its main screen, as start-up opens it; with the link [data], as Android
     * delivers a link: a view of it, to the activity whose intent filter matches it.
     */
    fun mainScreen(gymId: Long, data: android.net.Uri? = null, privacyAccepted: Boolean = true): BottomNavigationActivity {
        if (privacyAccepted) PrivacyPolicyHelper.accept(ApplicationProvider.getApplicationContext())
        selectStudio(gymId)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val splash = if (data == null) Intent(context, SplashActivity::class.java) else {
            val link = Intent(Intent.ACTION_VIEW, data).addCategory(Intent.CATEGORY_BROWSABLE)
            val target = checkNotNull(context.packageManager.resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY)) { "No filter matches $data" }
            link.setClassName(target.activityInfo.packageName, target.activityInfo.name)
        }
        val main = nextStarted(Robolectric.buildActivity(SplashActivity::class.java, splash).setup().get())!!
        return Robolectric.buildActivity(BottomNavigationActivity::class.java, main).setup().get()
    }

    /** The fragment the main screen shows once its tab [tabId] is chosen in the bottom navigation. */
    inline fun <reified T : Fragment> BottomNavigationActivity.openTab(tabId: Int): T {
        val bar = requireViewById<BottomNavigationView>(R.id.bottomNavigation)
        idleUntil { bar.menu.findItem(tabId) != null }
        bar.selectedItemId = tabId
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        idleUntil { host.childFragmentManager.primaryNavigationFragment.let { it is T && it.view != null } }
        return host.childFragmentManager.primaryNavigationFragment as T
    }

    /** The page of [host]'s tab at [position] in its tabs [tabLayoutId], chosen as a user chooses it, once shown. */
    inline fun <reified T : Fragment> tabPage(host: Fragment, tabLayoutId: Int, position: Int): T {
        val tabs = host.requireView().requireViewById<com.google.android.material.tabs.TabLayout>(tabLayoutId)
        idleUntil { tabs.tabCount > position }
        tabs.getTabAt(position)!!.select()
        idleUntil { host.childFragmentManager.fragments.any { it is T && it.view != null } }
        return host.childFragmentManager.fragments.filter { it is T && it.view != null }.first() as T
    }

    /** A user token from the stand-in's token endpoint (password grant), as the app keeps it. */
    fun userToken(username: String, password: String): JSONObject {
        val connection = URL(serverUrl + "connect/token").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder()
            .encodeToString("fma-android:standin-android-secret".toByteArray()))
        connection.outputStream.use {
            it.write("grant_type=password&username=${java.net.URLEncoder.encode(username, "UTF-8")}&password=$password".toByteArray())
        }
        return JSONObject(connection.inputStream.bufferedReader().readText())
            .put("auth_time", System.currentTimeMillis() / 1000)
    }

    /** Stores [token] as the signed-in user's token, where the app keeps it ("token_key"). */
    fun storeUserToken(token: JSONObject) {
        ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSharedPreferences("bma.token.storage", android.content.Context.MODE_PRIVATE)
            .edit().putString("token_key", token.toString()).commit()
    }

    /** The signed-in user's stored token, null when signed out. */
    fun storedUserToken(): JSONObject? = ApplicationProvider.getApplicationContext<android.content.Context>()
        .getSharedPreferences("bma.token.storage", android.content.Context.MODE_PRIVATE)
        .getString("token_key", null)?.let(::JSONObject)

    /** Runs the main looper (and the app's background calls) until [done] or 20 seconds. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(20).toNanos()
        while (!done() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The activity [activity] started last, once it has started one. */
    fun nextStarted(activity: Activity): Intent? {
        var next: Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next
    }

    /**
     * [main] paused and stopped under the screen it started while [away] runs, as the device does (Robolectric leaves it
     * resumed); then restarted and resumed.
     */
    fun under(main: Activity, away: () -> Unit) {
        val lifecycle = org.robolectric.util.reflector.Reflector.reflector(org.robolectric.shadows.ActivityReflector::class.java, main)
        lifecycle.performPause()
        lifecycle.performStop(false, "under")
        away()
        lifecycle.performRestart(true)
        lifecycle.performResume(true, "under")
    }

    /** The message of the dialog the app shows after [action]. */
    fun dialogMessageAfter(action: () -> Unit): String? {
        val before = ShadowDialog.getLatestDialog()
        action()
        idleUntil { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        val dialog: Dialog = ShadowDialog.getLatestDialog()?.takeIf { it !== before } ?: return null
        return dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
}
