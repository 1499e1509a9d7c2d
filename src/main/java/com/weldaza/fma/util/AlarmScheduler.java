/*
 * Schedules and cancels the two kinds of AlarmManager alarms that AlarmReceiver handles. Review
 * alarms are set on a new thread and fire five minutes after a booking starts. Each is identified
 * by its ReviewEvent hash, which serves as both the data URI authority and the request code, so
 * cancelling rebuilds the same event to find the alarm. Geofence alarms fire a configurable number
 * of minutes before a visit. Their request codes are kept in default SharedPreferences so that
 * cancelAllGeofenceAlarms can later cancel every one and clear the list.
 */
package com.weldaza.fma.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import com.weldaza.fma.geofence.NotificationFactory;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;
import com.weldaza.fma.services.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import credentials.CredentialsManager;
import json.JsonSerializer;
import logging.AppLogger;

/**
 * Utility class for scheduling and canceling AlarmManager alarms.
 */
public class AlarmScheduler {


    /**
     * Each wrapper only fixes the review event type before delegating.
     */
    public static void scheduleAppointmentReviewAlarm(final Context context, final int itemId, final int siteId, final String bookingTitle, final Date startDate, final IdentityUserId identityUserId) {
        scheduleReviewAlarm(context, ReviewEvent.ReviewEventType.APPOINTMENT, itemId, siteId, bookingTitle, startDate, identityUserId);
    }

    public static void scheduleClassReviewAlarm(final Context context, final int itemId, final int siteId, final String bookingTitle, final Date startDate, final IdentityUserId identityUserId) {
        scheduleReviewAlarm(context, ReviewEvent.ReviewEventType.CLASS, itemId, siteId,bookingTitle, startDate, identityUserId);
    }

    /**
     * A null identity schedules nothing. The work runs on a new thread, so the alarm may not yet
     * be registered when this returns.
     */
    public static void scheduleReviewAlarm(final Context context, final ReviewEvent.ReviewEventType type, final int itemId, final int siteId,final String bookingTitle, final Date startDate, final IdentityUserId identityUserId){
        if (identityUserId == null) {
            return;
        }
        new Thread(() -> setReviewAlarm(context, itemId, identityUserId, siteId, bookingTitle, startDate, type)).start();
    }

    public static void cancelAppointmentReviewAlarm(final Context context, final int itemId, final int siteId, final String bookingTitle, final Date startDate, final IdentityUserId identityUserId) {
        cancelReviewAlarm(context, ReviewEvent.ReviewEventType.APPOINTMENT, itemId, siteId, bookingTitle, startDate, identityUserId);
    }

    /**
     * Mirrors scheduleReviewAlarm: a null identity does nothing, and cancelling happens on a new
     * thread.
     */
    public static void cancelReviewAlarm(final Context context, final ReviewEvent.ReviewEventType type, final int itemId, final int siteId, final String bookingTitle, final Date startDate, final IdentityUserId identityUserId){
        if (identityUserId == null) {
            return;
        }
        new Thread(() -> cancelReviewAlarmIntent(context, itemId, identityUserId, siteId, bookingTitle, startDate, type)).start();
    }

    private static void setReviewAlarm(Context context, int itemId, IdentityUserId identityUserId, int siteId, String bookingTitle, Date startDate, ReviewEvent.ReviewEventType eventType) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class).setAction("com.weldaza.infinitefitnesspeninsula.REVIEW_NOTIFICATION_ALARM");

        Bundle bundle = new Bundle();
        ReviewEvent reviewEvent = new ReviewEvent(itemId, identityUserId, siteId, bookingTitle, startDate, eventType);
        bundle.putString("ReviewEvent", JsonSerializer.toJson(reviewEvent));

        intent.putExtras(bundle);
        // Extras are ignored when intents are compared, so this hash-based URI keeps intents for
        // different events distinct. Without it, one event's PendingIntent could replace
        // another's.
        Uri data = (new Uri.Builder()).scheme("reviewalarm")
                .authority(Integer.toString(reviewEvent.hashCode())).build();
        intent.setData(data);

        // startDate must not be null, because Calendar.setTime reads it. Example: a start of 18:00
        // gives a trigger of 18:05.
        Calendar startDateTime = Calendar.getInstance();
        startDateTime.setTime(startDate);
        startDateTime.add(Calendar.MINUTE, 5); // fire five minutes after the start time

        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching PendingIntent.
        // Rescheduling the same event therefore updates its payload, and set replaces its earlier
        // alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reviewEvent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            // RTC_WAKEUP wakes the device at the trigger time.
            alarmManager.set(AlarmManager.RTC_WAKEUP, startDateTime.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Cancelling only works if the rebuilt intent and request code equal those used when
     * scheduling. That needs the same action, the same data URI, and a ReviewEvent built from the
     * same arguments with the same hashCode. Extras are not needed for the match.
     */
    private static void cancelReviewAlarmIntent(Context context, int itemId, IdentityUserId identityUserId, int siteId, String bookingTitle, Date startDate, ReviewEvent.ReviewEventType eventType) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmReceiver.class).setAction("com.weldaza.infinitefitnesspeninsula.REVIEW_NOTIFICATION_ALARM");

        ReviewEvent reviewEvent = new ReviewEvent(itemId, identityUserId, siteId, bookingTitle, startDate, eventType);
        Uri data = (new Uri.Builder()).scheme("reviewalarm")
                .authority(Integer.toString(reviewEvent.hashCode())).build();
        intent.setData(data);

        // Cancels the scheduled alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reviewEvent.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }




    // ---------- Geofence Alarms -------------------

    /**
     * Loads the set of geofence alarm Ids
     */
    private static ArrayList<Integer> loadGeofenceAlarmIds(Context context) {
        // Never returns null. A missing key or a failed deserialization both give an empty list,
        // and the failure is logged.
        ArrayList<Integer> alarmList = null;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String alarmListString = preferences.getString("GeofenceAlarmReceiver.SAVED_ALARM_IDS",null);
        if (alarmListString != null) {
            try{
                alarmList = (ArrayList<Integer>) SerializationHelper.deserialize(alarmListString);
            } catch (Exception e){
                AppLogger.Companion.error(e, "Error while trying to load alarmListString data from preferences");
                alarmList = null;
            }
        }

        if (alarmList == null){
            alarmList = new ArrayList<Integer>();
        }
        return alarmList;
    }

    /**
     * Sets an alarm that will trigger before the visit is scheduled to start.
     * The class start time will be used to calculate and alarm start time.
     */
    public static void scheduleGeofenceAlarm(final Context context, Visit visit) {

        // Minutes before the visit start at which the alarm fires.
        int numberMinutesBeforeVisitAlarmStart = 10;
        // The default of 10 minutes is replaced by the gym's self check-in setting when that
        // setting is present.
        CredentialsManager cm = CredentialsManager.getInstance(context);
        Integer selfCheckInAlarmMin;
        if ((cm.getGymInfo() != null) && (cm.getGymInfo().getSettings() != null) && ((selfCheckInAlarmMin = cm.getGymInfo().getSettings().getSelfCheckInAlarmMin()) != null)) {
            numberMinutesBeforeVisitAlarmStart = selfCheckInAlarmMin;
        }

        Calendar todayDateTime = Calendar.getInstance(); // current date/time
        Calendar visitDateTime = Calendar.getInstance(); // visit start date/time
        // visit.getStartDateTime() must not be null, because Calendar.setTime reads it.
        visitDateTime.setTime(visit.getStartDateTime());

        // Visits that have already started, and visits with no fixed time, get no alarm.
        if (todayDateTime.after(visitDateTime)){
            return;
        }
        if (visit.isVisitTimeTBD()) {
            return;
        }

        // if the visit starts less than numberMinutesBeforeVisitAlarmStart from the current date/time, the alarm should be triggered
        // as soon as possible, something around (visitDateTime - todayDateTime) minutes before the visit date.
        long diffVisitTimeMin = (visitDateTime.getTimeInMillis() - todayDateTime.getTimeInMillis());
        if (diffVisitTimeMin < (numberMinutesBeforeVisitAlarmStart * 60L * 1000L)){
            // Integer division rounds down. A visit 15 seconds away gives 0 minutes, so the
            // trigger rounds down to a past minute, and AlarmManager fires a past trigger at once.
            numberMinutesBeforeVisitAlarmStart = (int) (diffVisitTimeMin / (60L * 1000L));
        }

        AppLogger.d("Geofence Alarm setting alarm before %1$d minutes", numberMinutesBeforeVisitAlarmStart);

        visitDateTime.add(Calendar.MINUTE, -numberMinutesBeforeVisitAlarmStart);
        // Clearing seconds and milliseconds rounds the trigger down to the whole minute.
        visitDateTime.set(Calendar.SECOND, 0);
        visitDateTime.set(Calendar.MILLISECOND, 0);

        Intent intent = new Intent(context, AlarmReceiver.class).setAction("com.weldaza.infinitefitnesspeninsula.GEOFENCE_ALARM");
        intent.putExtra("AlarmReceiver.VISIT", JsonSerializer.toJson(visit));

        // This id is both the request code and the value stored for later cancelling. There is no
        // data URI, so geofence alarms for different visits differ only by this code.
        int newAlarmId = visit.hashCode() + 11;
        // FLAG_UPDATE_CURRENT lets a rescheduled visit replace the extras of its existing
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, newAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Load the stored alarm ids
        ArrayList<Integer> geofenceIdList = loadGeofenceAlarmIds(context);

        // Registers the geofence alarm
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC does not wake the device, so the alarm is delivered when the device is next
            // awake.
            alarmManager.set(AlarmManager.RTC, visitDateTime.getTimeInMillis(), pendingIntent);
        }

        // Save the alarmId to the collection of geofenceIds
        geofenceIdList.add(newAlarmId);
        saveGeofenceAlarmIds(context, geofenceIdList);

        AppLogger.d("Geofence Alarm (%1$d) registered for %2$s", newAlarmId, visitDateTime);
    }

    /**
     * Saves the Geofence alarm ids so they can removed later
     */
    private static void saveGeofenceAlarmIds(Context context, ArrayList<Integer> alarmIds) {
        // A serialization failure is logged and stores null, which loadGeofenceAlarmIds reads back
        // as an empty list.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        String alarmListString = null;
        try {
            alarmListString = SerializationHelper.serialize(alarmIds);
        } catch (Exception e){
            AppLogger.Companion.error(e, "Error while trying to save locationSettings data");
        }
        editor.putString("GeofenceAlarmReceiver.SAVED_ALARM_IDS", alarmListString);
        editor.apply();
    }

    /**
     * Cancels existing Geofence alarms based on supplied alarmId.
     */
    private static void cancelGeofenceAlarm(Context context, Integer geofenceAlarmId) {
        // The intent matches the scheduled one by component and action, and extras are ignored in
        // the match. The stored id then picks out the specific alarm.
        Intent intent = new Intent(context, AlarmReceiver.class).setAction("com.weldaza.infinitefitnesspeninsula.GEOFENCE_ALARM");

        // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent before a new one is made.
        // The cancel call then removes alarms registered for that intent and code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, geofenceAlarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Removes all existing Geofence Alarms and the stored AlarmIds
     */
    public static void cancelAllGeofenceAlarms(Context context) {
        // Cancels every stored id, then clears the stored list, then dismisses any geofence
        // notifications already shown.
        ArrayList<Integer> geofenceIdList = loadGeofenceAlarmIds(context);

        for (Integer id : geofenceIdList) {
            cancelGeofenceAlarm(context, id);
        }

        saveGeofenceAlarmIds(context, null);

        NotificationFactory.cancelGeofenceNotifications(context);
    }
}
