package com.weldaza.fma.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.weldaza.fma.messaging.BrandedAppFcmRegistrationService;
import com.weldaza.infinitefitnesspeninsula.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Lazy;

import logging.AppLogger;

import org.koin.java.KoinJavaComponent;

import org.koin.core.qualifier.QualifierKt;
import com.google.android.gms.common.GoogleApiAvailability;
import requests.UnregisterDeviceRequest;
import storage.GymIdStorage;

public class DeviceRegistrar {
    private static final Lazy<GymIdStorage> gymIdStore = KoinJavaComponent.inject(GymIdStorage.class, QualifierKt.named("bma.gym_id.storage"));

    public static void cancelRegistrationNotification(Context context){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager != null) {
            manager.cancel(R.string.bma_app_name);
        }
    }

    /**
     * Called after the server has been unregistered.
     */
    private static void onUnregisterSuccess(Boolean result) {
        AnalyticsTracker.getInstance().trackEvent("UserUnRegisteredOnGCM");
        AppLogger.d("Server un-registration complete: %1$s", result);
    }

    /**
     * Called after the server has failed to unregister
     */
    private static void onUnregisterError(VolleyError error) {
        AppLogger.d("Server un-registration fail: %1$s", error.getMessage());
    }

    /**
     * Checks if the FCM registration token was fetched successfully.  If successful,
     * sends an un-registration request for the token.
     *
     * @param task The result of retrieving the registration token.
     */
    private static void onTokenFetched(Task task) {
        if (task.isSuccessful()) {
            String token = (String) task.getResult();
            AppLogger.d("Device Token Id %1$s", token);

            String gymId = String.valueOf(gymIdStore.getValue().getSelectedGymId());
            UnregisterDeviceRequest unregisterRequest = new UnregisterDeviceRequest(gymId, token,
                    DeviceRegistrar::onUnregisterSuccess, DeviceRegistrar::onUnregisterError);
            unregisterRequest.send();
        } else {
            AppLogger.d("Unable to fetch FCM Registration Token");
        }
    }

    /**
     * Starts the registration service to send the device token
     */
    private static void startTokenService(Context context) {
        // check that we have a "good" play service installed
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {
            Intent intent = new Intent(context, BrandedAppFcmRegistrationService.class);
            intent.putExtra("BrandedAppFcmRegistrationService.EXTRA_SEND_TOKEN", true);
            context.startService(intent);
        }
    }

    /**
     * Starts device registration if notifications are enabled in the settings or registration is forced.
     */
    public static void registerDevice(Activity activity, boolean forceRegister){

        // enable FCM auto-init if it is off
        if(!FirebaseMessaging.getInstance().isAutoInitEnabled()) {
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }

        PreferenceManager.setDefaultValues(activity, R.xml.activity_settings, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean sharedPreferencesRegistered = prefs.getBoolean(activity.getString(R.string.preference_key_notification), false);

        AppLogger.d("RegisterDevice: [ %s :  %s, notificationEnabled=%s ]", activity.getClass().getSimpleName(), String.valueOf(forceRegister), String.valueOf(sharedPreferencesRegistered));
        if (sharedPreferencesRegistered || forceRegister){
            startTokenService(activity);
        }
    }

    /**
     * If notifications are enabled, fetches the FCM registration token and sends an un-registration request for it.
     */
    public static void registerDeviceIfNotificationsEnabled(Context context){

        PreferenceManager.setDefaultValues(context, R.xml.activity_settings, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean notificationEnabled = prefs.getBoolean(context.getString(R.string.preference_key_notification), false);

        if (notificationEnabled) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(DeviceRegistrar::onTokenFetched);
        }
    }

}
