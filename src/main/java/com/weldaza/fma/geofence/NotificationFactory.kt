/*
 * Both public show methods go through notify. notify creates the channel on API 26 and up, builds
 * an auto-cancelling notification titled with the app name, and posts it only when the user allows
 * notifications. Review ids are 1000 plus the event id, and check-in ids are 2000 plus the type's
 * ordinal, so cancelGeofenceNotifications can rebuild them.
 */
package com.weldaza.fma.geofence

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.weldaza.fma.model.Visit
import com.weldaza.fma.model.views.ReviewEvent
import com.weldaza.infinitefitnesspeninsula.R

/** The app's own notifications: a visit to review, and a visit to check in to. */
object NotificationFactory {
    private const val CHANNEL = "bookings"
    private const val REVIEW_ID = 1000
    private const val CHECK_IN_ID = 2000

    enum class NotificationType { NEW_CHECKIN }

    @JvmStatic
    fun showReviewNotification(context: Context, event: ReviewEvent) =
        notify(context, REVIEW_ID + event.eventId.toInt(), context.getString(R.string.review_visit_notification, event.bookingTitle.orEmpty()))

    @JvmStatic
    fun showVisitNotification(context: Context, visit: Visit, type: NotificationType) =
        notify(context, CHECK_IN_ID + type.ordinal, context.getString(R.string.check_in_visit_notification, visit.sessionType?.name.orEmpty()))

    /** Removes the check-in notifications. */
    @JvmStatic
    fun cancelGeofenceNotifications(context: Context) {
        // This uses the same id formula as showVisitNotification, so each type's posted
        // notification is removed.
        NotificationType.values().forEach { NotificationManagerCompat.from(context).cancel(CHECK_IN_ID + it.ordinal) }
    }

    private fun notify(context: Context, id: Int, text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the user's settings for it, so calling
            // this before every post is harmless.
            context.getSystemService(NotificationManager::class.java)
                ?.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.bma_app_name), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_calendar)
            .setContentTitle(context.getString(R.string.bma_app_name))
            .setContentText(text)
            .setAutoCancel(true)
            .build()
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // Any exception from posting is swallowed, and the notification is then simply not
            // shown.
            runCatching { NotificationManagerCompat.from(context).notify(id, notification) }
        }
    }
}
