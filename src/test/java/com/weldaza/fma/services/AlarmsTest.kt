/*
 * Checks alarms scheduled through AlarmScheduler against Robolectric's shadow AlarmManager: their
 * trigger times, the notification text each one posts once fired, and cancelling. postedText waits
 * until the NotificationManager holds a notification, then returns the text of the last one.
 * visitAt builds a visit with a fixed id and session name at a chosen start time.
 */
package com.weldaza.fma.services

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.weldaza.fma.AppTestRule
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.model.SessionType
import com.weldaza.fma.model.Visit
import com.weldaza.fma.util.AlarmScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(AndroidJUnit4::class)
class AlarmsTest {
    @get:Rule
    val app = AppTestRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This is a getter, so the shadow is fetched again on each read.
     */
    private val alarms get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val minute = 60_000L

    private fun postedText(): String? {
        app.idleUntil { shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }
        return shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.lastOrNull()
            ?.extras?.getString(Notification.EXTRA_TEXT)
    }

    private fun visitAt(start: Long) = Visit(id = 4242, sessionType = SessionType(name = "Spin 45")).apply { startDateTime = Date(start) }

    @Test
    fun aBookedVisitsReviewAlarmPostsItsNotificationAfterTheVisit() {
        // Takes now in whole seconds and adds one hour, so the end has no millisecond part: 1 000
        // 000 500 ms gives (1 000 000 + 3 600) * 1 000 = 1 003 600 000.
        val end = Date((System.currentTimeMillis() / 1000 + 3600) * 1000)

        AlarmScheduler.scheduleClassReviewAlarm(context, 700123, 560001, "Spin 45", end, IdentityUserId("user-1"))

        app.idleUntil { alarms.scheduledAlarms.isNotEmpty() }
        val alarm = alarms.scheduledAlarms.single()
        // The review alarm must fire five minutes after the end, that is 300 000 ms past end.time.
        assertEquals(end.time + 5 * minute, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)
        assertEquals("How was Spin 45? Leave a review.", postedText())
    }

    @Test
    fun checkInAlarmsRingTheStudiosMinutesBeforeTheVisitNeverForAPastOneAndAreCancelledTogether() {
        app.mainScreen(5101) // its settings: check-in alarm 15 minutes before
        // Rounds now down to a whole minute and adds 60 minutes, so the alarm 15 minutes before
        // start still lies about 45 minutes in the future.
        val start = (System.currentTimeMillis() / minute + 60) * minute

        AlarmScheduler.scheduleGeofenceAlarm(context, visitAt(start))
        // This visit started a minute ago; single() below fails if it added an alarm.
        AlarmScheduler.scheduleGeofenceAlarm(context, visitAt(System.currentTimeMillis() - minute))

        val alarm = alarms.scheduledAlarms.single()
        assertEquals(start - 15 * minute, alarm.triggerAtMs)
        alarms.fireAlarm(alarm)
        assertEquals("Spin 45 starts soon: check in.", postedText())

        // Another future alarm is scheduled after the first has fired, so the empty check covers
        // an alarm that is still pending when cancelAllGeofenceAlarms runs.
        AlarmScheduler.scheduleGeofenceAlarm(context, visitAt(start + 60 * minute))
        AlarmScheduler.cancelAllGeofenceAlarms(context)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
