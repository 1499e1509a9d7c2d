package com.weldaza.fma.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** A device with Google Play services (the host has none). */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServices {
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
    private val application get() = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())

    @Test
    fun aMessageFromTheServerIsShownAndOpensTheApp() {
        app.selectStudio(5102)
        val service = Robolectric.buildService(BrandedAppMessagingService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("from", "560001")
            putString("message", "The pool is closed today")
        }))

        val manager = context.getSystemService(NotificationManager::class.java)!!
        val notifications = shadowOf(manager)
        val notification = notifications.allNotifications.single()
        assertEquals("The pool is closed today", notification.extras.getString(Notification.EXTRA_TEXT))
        // Android 8+ drops a notification whose channel does not exist
        assertNotNull(manager.getNotificationChannel(notification.channelId))
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        val next = app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java, tap).setup().get())
        assertEquals(BottomNavigationActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun atFirstStartAllowingNotificationsRegistersTheDeviceForTheStudio() {
        app.selectStudio(5102)
        application.grantPermissions("android.permission.POST_NOTIFICATIONS")

        app.nextStarted(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

        assertTrue(app.preferences.getBoolean(context.getString(R.string.preference_key_notification), false))
        val fetchToken = application.nextStartedService
        assertTrue(fetchToken.hasExtra(BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN))
        // Firebase hands the app its token; the app sends it to its server
        Robolectric.buildService(BrandedAppMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        Robolectric.buildIntentService(BrandedAppFcmRegistrationService::class.java, application.nextStartedService)
            .create().handleIntent()
        app.idleUntil { app.backend.deviceGym("fcm-token-1") != null }
        assertEquals("5102", app.backend.deviceGym("fcm-token-1"))
    }
}
