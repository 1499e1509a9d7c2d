/*
 * Firebase messaging service that turns incoming push messages into a system notification and
 * forwards refreshed tokens to BrandedAppFcmRegistrationService. onMessageReceived takes the
 * notification body, or else the data "message" field, and only non-empty text reaches
 * showNotification. That notification opens SplashActivity on tap and carries the text in
 * EXTRA_MESSAGE. Before Android O the sound comes from a user preference; from O on, a "default"
 * channel is created and the channel governs sound. Every notification uses the same id, so each
 * new one replaces the last.
 */
package com.weldaza.fma.messaging

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.preference.PreferenceManager
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.infinitefitnesspeninsula.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import logging.AppLogger

class BrandedAppMessagingService : FirebaseMessagingService() {

    private fun showNotification(context: Context, message: String) {
        AppLogger.log("Received Message %1\$s", message)

        val intent = Intent(context, SplashActivity::class.java)
        // NEW_TASK is needed when starting from a service context, and CLEAR_TOP brings an
        // existing SplashActivity forward, dropping the activities above it.
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra(EXTRA_MESSAGE, message)

        val stackBuilder = TaskStackBuilder.create(context)
        // This adds the manifest-declared parent activities of SplashActivity beneath it, so back
        // navigation from the notification follows them.
        stackBuilder.addParentStack(SplashActivity::class.java)
        stackBuilder.addNextIntent(intent)
        val pendingIntent =
            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // The channel id "default" must match the channel created further down for Android O and
        // later.
        val notificationBuilder = NotificationCompat.Builder(context, "default")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.bma_app_name))
            .setContentText(message)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)

        // Per-notification sound and vibration only take effect below O; from O on, the channel
        // decides them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val soundString = preferences.getString(
                context.getString(R.string.preference_key_notification_sound), null
            )
            // With no stored preference, the system default notification sound is used.
            val notificationSound: Uri = if (soundString == null) {
                Settings.System.DEFAULT_NOTIFICATION_URI
            } else {
                Uri.parse(soundString)
            }

            notificationBuilder
                .setSound(notificationSound)
                .setDefaults(Notification.DEFAULT_VIBRATE)
        }

        AnalyticsTracker.getInstance().trackEventWithParams("NotificationReceived", mapOf())

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every message is harmless, because re-creating an existing
            // id does not reset the user's channel settings.
            notificationManager?.createNotificationChannel(NotificationChannel("default", context.getString(R.string.bma_app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The string resource id doubles as a fixed notification id, so a new message replaces the
        // one currently shown.
        notificationManager?.notify(R.string.bma_app_name, notificationBuilder.build())
    }

    companion object {
        const val EXTRA_MESSAGE = "com.weldaza.fma.messaging.EXTRA_MESSAGE"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLogger.log("Received Message from %1\$s", remoteMessage.from)
        AppLogger.log("Received Data Payload: %1\$s", remoteMessage.data)

        // Check if message contains a notification payload.
        val message = remoteMessage.notification?.body
            ?: if (remoteMessage.data.containsKey("message")) {
                remoteMessage.data["message"]
            } else {
                ""
            }

        // A data-only message with {"message": "Hi"} shows "Hi"; with neither a body nor that key
        // the text is empty and nothing is shown.
        if (message != null && message.isNotEmpty()) {
            showNotification(this, message)
        }
    }

    override fun onNewToken(newToken: String) {
        AppLogger.log("New token: %1\$s", newToken)

        // Start IntentService to register token with server.
        val intent = Intent(this, BrandedAppFcmRegistrationService::class.java)
        // The new token travels in EXTRA_TOKEN, so the registration service sends it directly
        // instead of fetching it again.
        intent.putExtra(BrandedAppFcmRegistrationService.EXTRA_TOKEN, newToken)
        startService(intent)
    }
}
