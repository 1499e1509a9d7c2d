/*
 * Lazily created singleton that sets up Firebase Analytics and Crashlytics when it is first built.
 * It sets the user id from the anonymous id provider and records user properties as Crashlytics
 * custom keys. Global properties, such as the owner, site, gym and package, are merged into every
 * property map before it is recorded. trackEventWithParams builds base event parameters from the
 * stored credentials, merges the caller's parameters over them, and writes the result to the debug
 * log.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.weldaza.fma.Application;
import com.weldaza.fma.core.data.remote.model.Contact;
import com.weldaza.fma.core.data.remote.model.Gym;
import com.weldaza.fma.core.domain.SubscriberClientId;
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedConnectUserProfile;
import com.weldaza.infinitefitnesspeninsula.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

import credentials.CredentialsManager;
import json.JsonSerializer;
import logging.AppLogger;
import owner.GetOwnerIdUseCase;

/**
 * Allows tracking of various anonymous data
 */
public class AnalyticsTracker {

    /**
     * Created on the first getInstance call from Application.getInstance().
     */
    private static AnalyticsTracker instance;
    /**
     * Koin resolves each lazy dependency on its first getValue call, not at construction.
     */
    private final Lazy<GetOwnerIdUseCase> ownerIdProvider = KoinJavaComponent.inject(GetOwnerIdUseCase.class);
    private final Lazy<AnonymousUserIdProvider> userIdProvider = KoinJavaComponent.inject(AnonymousUserIdProvider.class);
    private final Lazy<GetSelectedConnectUserProfile> selectedProfile = KoinJavaComponent.inject(GetSelectedConnectUserProfile.class);

    /**
     * Set only after startTrackers returns, so it stays false if startup throws.
     */
    public boolean started = false;
    private final Application application;
    private FirebaseAnalytics firebaseAnalytics;
    private com.google.firebase.crashlytics.FirebaseCrashlytics crashlytics;

    /**
     * The application must be assigned before startTrackers, because addGlobalProperties reads it
     * through CredentialsManager.
     */
    private AnalyticsTracker(Application application){
        this.application = application;
        startTrackers(this.application);
        this.started = true;
    }

    /**
     * Writes into the caller's map and overwrites any same-named keys. SiteID is added only when
     * it is non-zero. Studio Name, GymID and LocationID are added only for a selected gym with a
     * non-empty studio.
     */
    private void addGlobalProperties(Map<String, Object> properties) {
        properties.put("OwnerID", ownerIdProvider.getValue().invoke(Unit.INSTANCE));

        CredentialsManager cm = CredentialsManager.getInstance(application);
        Gym gym = cm.getSelectedLocation();

        if (cm.getSiteId() != 0) {
            properties.put("SiteID", cm.getSiteId());
        }

        if ((gym != null) &&(!TextUtils.isEmpty(gym.getStudio()))) {
            if(!TextUtils.isEmpty(gym.getStudio())) {
                properties.put("Studio Name", gym.getStudio());
            }
            properties.put("GymID", gym.getId());
            properties.put("LocationID", gym.getLocationId());
        }

        properties.put("Package Name", "com.example.studioapp");
    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker(Application.getInstance());
        }

        return instance;
    }

    /**
     * SiteID and LocationID come from the gym contact and are left out when there is no gym info.
     * ClientID falls back to "Anonymous" when no subscriber client id is stored.
     */
    private synchronized Map<String, String> buildBaseEventParams() {

        CredentialsManager credentialsManager = CredentialsManager.getInstance(application);
        Contact contact = null;
        if (credentialsManager.getGymInfo() != null) {
            contact = credentialsManager.getGymInfo().getContact();
        }
        Map<String, String> eventParams = new HashMap<String, String>();

        eventParams.put("Package", "com.example.studioapp");
        eventParams.put("AppName", application.getString(R.string.bma_app_name));

        if (contact != null) {
            eventParams.put("SiteID", contact.getSiteId());
            eventParams.put("LocationID", contact.getLocationId());
        }

        SubscriberClientId clientId = credentialsManager.getSubscriberClientId();
        if (clientId != null) {
            eventParams.put("ClientID", clientId.getValue());
        } else {
            eventParams.put("ClientID", "Anonymous");
        }

        selectedProfile.getValue().currentProfile();

        return eventParams;
    }

    private void initAnalytics(Context context) {
        // Both clients must be assigned before setUserId and setCrashlyticsKeys, because those
        // methods use them directly.
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        this.crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance();
        setUserId();

        Map<String, Object> userProperties = new HashMap<String, Object>();
        userProperties.put("Is anonymous", Boolean.TRUE);
        addGlobalProperties(userProperties);

        setCrashlyticsKeys(userProperties);
    }

    private void startTrackers(Context context) {
        AppLogger.d("Starting Trackers");

        initAnalytics(context);
    }

    /**
     * A JSONException stops the copy, and the partly filled object is still returned.
     */
    private static JSONObject toJson(Map<String, ?> map) {
        JSONObject obj = new JSONObject();
        try {
            for (String key : map.keySet()) {
                obj.put(key, map.get(key));
            }
        } catch (JSONException e) {
        }
        return obj;
    }

    void setCrashlyticsKeys(Map<String, Object> properties) {
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            // Null values are stored as empty strings. Other values are stored as their toString
            // text.
            String value = entry.getValue() != null ? entry.getValue().toString() : "";
            crashlytics.setCustomKey(entry.getKey(), value);
        }
    }

    void setUserId() {
        String userId = userIdProvider.getValue().getUserId();
        firebaseAnalytics.setUserId(userId);
        crashlytics.setUserId(userId);
    }

    /**
     * Adds the global properties to the given user properties, logs them and sets them as Crashlytics keys
     */
    public void setUserProperties(Map<String, Object> userProperties) {

        // A null argument is replaced by an empty map. A map that is passed in is modified,
        // because the global properties are added to it.
        if (userProperties == null) {
            userProperties = new ArrayMap<String, Object>();
        }
        addGlobalProperties(userProperties);

        AppLogger.d("SetUserProperties: %1$s", JsonSerializer.toJson(toJson(userProperties)));

        setCrashlyticsKeys(userProperties);
    }

    /**
     * Sets user properties given as key, value pairs
     * @param pairs key=value pairs
     */
    public void setUserPropertiesFromPairs(Object... pairs) {
        Map<String, Object> userProperties = new HashMap<String, Object>();

        // Add attributes from provided pairs
        if (pairs != null) {
            // Even positions are keys and odd positions are values, and an unpaired last element
            // is ignored. Example: ("Plan", "Gold", "Extra") gives {Plan=Gold}. Keys pass through
            // String.valueOf, so a null key becomes "null", and a repeated key keeps its last
            // value.
            for (int i = 0; i < pairs.length - 1; i+=2) {
                if (i+1 >= pairs.length) {
                    break;
                }
                userProperties.put(String.valueOf(pairs[i]), pairs[i+1]);
            }
        }

        setUserProperties(userProperties);
    }

    /**
     * Track an event
     */
    public synchronized void trackEvent(String event) {
        // The same as trackEventWithParams with no extra parameters.
        trackEventWithParams(event, null);
    }

    /**
     * Track an event
     */
    public synchronized void trackEventWithParams(String event, Map<String, String> params) {
        // Caller parameters are applied last, so they override base parameters with the same key.
        // For example, passing ClientID replaces the "Anonymous" fallback.
        Map<String, String> eventParams = buildBaseEventParams();
        if (params != null) {
            eventParams.putAll(params);
        }

        AppLogger.d("TrackEvent (%1$s): %2$s", event, JsonSerializer.toJson(eventParams));
    }

}
