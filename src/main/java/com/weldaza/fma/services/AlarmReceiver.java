/*
 * Receives alarm broadcasts and shows a notification built from the JSON payload in the intent
 * extras. It branches on the intent action: a review alarm shows a review notification, and a
 * geofence alarm shows a new check-in notification for the visit. Nothing is shown when the
 * extras, the expected key or the deserialized object are missing.
 */
package com.weldaza.fma.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.weldaza.fma.geofence.NotificationFactory;
import com.weldaza.fma.model.Visit;
import com.weldaza.fma.model.views.ReviewEvent;

import json.JsonSerializer;

import logging.AppLogger;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.d("Alarm received with Intent=%s", intent);

        // Retrieve extras
        BaseBundle extras = intent.getExtras();
        // Both alarm kinds carry their payload in extras, so an intent without extras is ignored.
        if (extras != null) {

            // Review Notification Alarm
            if ("com.weldaza.infinitefitnesspeninsula.REVIEW_NOTIFICATION_ALARM".equals(intent.getAction())){

                if (extras.containsKey("ReviewEvent")){
                    // The key and action must match what AlarmScheduler.setReviewAlarm writes, or
                    // the alarm fires without a notification.
                    ReviewEvent reviewEvent = JsonSerializer.fromJson(extras.getString("ReviewEvent"),  ReviewEvent.class);
                    if(reviewEvent != null){
                        NotificationFactory.showReviewNotification(context, reviewEvent);
                    }
                }

                // Geofence Alarm
            } else if ("com.weldaza.infinitefitnesspeninsula.GEOFENCE_ALARM".equals(intent.getAction())){

                if (extras.containsKey("AlarmReceiver.VISIT")){

                    // The payload under this key is the visit JSON stored by
                    // AlarmScheduler.scheduleGeofenceAlarm.
                    Visit visit = JsonSerializer.fromJson(extras.getString("AlarmReceiver.VISIT"), Visit.class);
                    if (visit != null) {
                        NotificationFactory.showVisitNotification(context, visit, NotificationFactory.NotificationType.NEW_CHECKIN);
                    }
                }
            }
        }
    }
}
