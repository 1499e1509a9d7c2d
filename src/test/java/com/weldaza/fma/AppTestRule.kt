package com.weldaza.fma

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.weldaza.fma.core.di.ENVIRONMENT_SERVER_URL
import org.junit.rules.ExternalResource
import com.google.firebase.provider.FirebaseInitProvider
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.BackendStandIn
import java.time.Duration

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
    }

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

    /** The message of the dialog the app shows after [action]. */
    fun dialogMessageAfter(action: () -> Unit): String? {
        val before = ShadowDialog.getLatestDialog()
        action()
        idleUntil { ShadowDialog.getLatestDialog().let { it != null && it !== before && it.isShowing } }
        val dialog: Dialog = ShadowDialog.getLatestDialog()?.takeIf { it !== before } ?: return null
        return dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
}
