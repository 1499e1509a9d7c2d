/*
 * Exercises the app's push-notification paths under Robolectric, with ShadowPlayServices reporting
 * Google Play services as available. One test feeds a server message straight into the messaging
 * service and follows the posted notification's tap back into the app. Two tests start the splash
 * screen for the first time and check how allowing or refusing notifications sets the stored
 * preference and decides whether a token-registration service is started. Splash controllers made
 * by splash are kept in splashes and destroyed in closeSplashes after each test.
 */
package com.weldaza.fma.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.RemoteMessage
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.infinitefitnesspeninsula.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/** A device with Google Play services (the host has none). */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServices {
    /**
     * Both overloads return SUCCESS, so an availability check made with or without a minimum
     * version sees Play services present.
     */
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS

    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SUCCESS
}

@RunWith(AndroidJUnit4::class)
@Config(shadows = [ShadowPlayServices::class])
class PushTest {
    @get:Rule
    val app = AppTestRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Only controllers built through splash are tracked here, and closeSplashes destroys each of
     * them.
     */
    private val splashes = mutableListOf<ActivityController<SplashActivity>>()

    /** The app started (from [intent]) at its splash screen; closed after the test, as Android closes it. */
    private fun splash(intent: Intent? = null) =
        Robolectric.buildActivity(SplashActivity::class.java, intent).also { splashes += it }.setup().get()

    @After
    fun closeSplashes() = splashes.forEach { it.destroy() }
    /**
     * Shadow of the application: it grants permissions and hands out, in order, the services the
     * app asked to start.
     */
    private val application get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())

    @Test
    fun aMessageFromTheServerIsShownAndOpensTheApp() {
        app.selectStudio(5102)
        // notifications were allowed at an earlier start
        app.preferences.edit().putBoolean(context.getString(R.string.preference_key_notification), true).commit()
        // The service is created directly, and the test calls onMessageReceived itself.
        val service = Robolectric.buildService(BrandedAppMessagingService::class.java).create().get()

        // The message value is the text that must appear in the single posted notification.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "560001")
            putString("message", "The pool is closed today")
        }))

        val manager = context.getSystemService(NotificationManager::class.java)!!
        val notifications = shadowOf(manager)
        // single() fails if no notification was posted, or if more than one was.
        val notification = notifications.allNotifications.single()
        assertEquals("The pool is closed today", notification.extras.getString(Notification.EXTRA_TEXT))
        // Android 8+ drops a notification whose channel does not exist
        assertNotNull(manager.getNotificationChannel(notification.channelId))
        // The last intent saved in the content PendingIntent is what a tap would send; starting
        // splash with it must lead to the bottom-navigation activity.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        val next = app.nextStarted(splash(tap))
        assertEquals(BottomNavigationActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun atFirstStartAllowingNotificationsRegistersTheDeviceForTheStudio() {
        app.selectStudio(5102)
        // The permission is granted up front here, unlike the refusal test, where the app's dialog
        // has to be clicked through.
        application.grantPermissions("android.permission.POST_NOTIFICATIONS")

        app.nextStarted(splash())

        // The default is false, so this passes only if true was actually stored.
        assertTrue(app.preferences.getBoolean(context.getString(R.string.preference_key_notification), false))
        // nextStartedService removes the intent it returns, so this read takes the token-fetch
        // request and the later read takes the next queued start.
        val fetchToken = application.nextStartedService
        assertTrue(fetchToken.hasExtra(BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN))
        // Firebase hands the app its token; the app sends it to its server
        Robolectric.buildService(BrandedAppMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        // The intent service is built from the next queued intent, and handleIntent runs it on the
        // test thread.
        Robolectric.buildIntentService(BrandedAppFcmRegistrationService::class.java, application.nextStartedService)
            .create().handleIntent()
        // Waits until the fake backend records a gym for fcm-token-1, then checks that it is the
        // selected studio, 5102, as a string.
        app.idleUntil { app.backend.deviceGym("fcm-token-1") != null }
        assertEquals("5102", app.backend.deviceGym("fcm-token-1"))
    }

    @Test
    fun refusingNotificationsAtFirstStartRegistersNothingAndStartUpGoesOn() {
        app.selectStudio(5102)
        val splash = splash()

        // the app explains, then Android asks; the user refuses
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The permission request follows the dialog click, so the looper is idled until the shadow
        // has recorded it.
        app.idleUntil { shadowOf(splash).lastRequestedPermission != null }
        val request = shadowOf(splash).lastRequestedPermission
        // Takes Android's permission screen out of the splash's started-activity queue before the
        // result is delivered.
        shadowOf(splash).nextStartedActivity // Android's permission screen
        // The denial goes back with the same request code and permissions the app asked with.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        assertEquals(BottomNavigationActivity::class.java.name, app.nextStarted(splash)?.component?.className)
        // The default here is true, so assertFalse passes only if false was actually stored.
        assertFalse(app.preferences.getBoolean(context.getString(R.string.preference_key_notification), true))
        // Null means no service start was queued, so registration never began.
        assertNull(application.nextStartedService)
    }
}
