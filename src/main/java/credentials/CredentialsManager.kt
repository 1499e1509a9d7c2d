package credentials

import com.weldaza.fma.core.data.remote.model.GymSettings
import android.content.Context
import android.content.SharedPreferences
import app.site.settings.SiteSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mindbodyonline.domain.Location
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.core.data.remote.model.Gym
import com.weldaza.fma.core.data.remote.model.GymInfo
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The session's studio data, kept in the app's preferences: the owner's studios, the selected one with its
 * subscriber id and site settings, and the selected site's locations.
 */
class CredentialsManager(private val preferences: SharedPreferences, private val gson: Gson = Gson()) {

    var gyms: List<Gym>
        get() = read(KEY_GYMS, object : TypeToken<List<Gym>>() {}) ?: emptyList()
        set(value) = write(KEY_GYMS, value)

    var selectedLocation: Gym?
        get() = read(KEY_SELECTED_LOCATION, object : TypeToken<Gym>() {})
        set(value) = write(KEY_SELECTED_LOCATION, value)

    var gymInfo: GymInfo?
        get() = read(KEY_GYM_INFO, object : TypeToken<GymInfo>() {})
        set(value) = write(KEY_GYM_INFO, value)

    /** The selected studio's gym info now and each time it is stored again (a studio chosen). */
    fun observeGymInfo(): Flow<GymInfo?> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == KEY_GYM_INFO) trySend(gymInfo)
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        send(gymInfo)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    var selectedLocationSubscriberId: String?
        get() = preferences.getString(KEY_SUBSCRIBER_ID, null)
        set(value) = preferences.edit().putString(KEY_SUBSCRIBER_ID, value).apply()

    var siteSettings: SiteSettings?
        get() = read(KEY_SITE_SETTINGS, object : TypeToken<SiteSettings>() {})
        set(value) = write(KEY_SITE_SETTINGS, value)

    /** The selected studio's site id (0 when unknown). */
    val siteId: Int
        get() = gymInfo?.siteId ?: 0

    /** The user's client id at the selected site, when known. */
    var subscriberClientId: SubscriberClientId?
        get() = read(KEY_SUBSCRIBER_CLIENT_ID, object : TypeToken<SubscriberClientId>() {})
        set(value) = write(KEY_SUBSCRIBER_CLIENT_ID, value)

    fun saveLocations(locations: List<Location>?) = write(KEY_LOCATIONS, locations)

    /** The selected site's locations and the selected studio's (master) location id, as saved. */
    val locations: List<Location>
        get() = read(KEY_LOCATIONS, object : TypeToken<List<Location>>() {}) ?: emptyList()
    val locationId: Int
        get() = preferences.getInt(KEY_LOCATION_ID, 0)

    /** The time zone id of the selected studio's location, when known. */
    fun getTimeZone(): String? = locations.firstOrNull { it.id == locationId }?.timezoneId

    fun saveLegacyLocations(locations: List<Location>) = write(KEY_LEGACY_LOCATIONS, locations)

    fun saveLocationId(locationId: Int) = preferences.edit().putInt(KEY_LOCATION_ID, locationId).apply()

    fun saveCredentials(credentials: UserCredentials?) = write(KEY_CREDENTIALS, credentials)

    /** Whether the user adds bookings to the device's calendar (the calendar setting). */
    fun isEnabled(): Boolean = preferences.getBoolean(KEY_CALENDAR_ENABLED, false)

    /** How long before a booking its calendar reminder goes off (the calendar setting, minutes). */
    fun getReminderMinutes(): Int = preferences.getString(KEY_CALENDAR_REMINDER, null)?.toIntOrNull() ?: 0

    /** The selected studio's time zone. */
    val timeZoneId: String?
        get() = gymInfo?.contact?.timeZone

    /** The gym's logo image; the gym info the server sends names none. */
    /** The selected studio's settings. */
    val gymSettings: GymSettings? get() = gymInfo?.settings

    /** Whether a booked visit asks for its review when it ends: where the gym takes reviews. */
    fun isReviewAlarmEnabled(): Boolean = gymSettings?.reviewsEnabled == true

    fun gymLogo(): String? = null
    /** The signed-in user as saved ([saveCredentials]); null when signed out. */
    fun getSession(): UserCredentials? = read(KEY_CREDENTIALS, object : TypeToken<UserCredentials>() {})

    private fun <T> read(key: String, type: TypeToken<T>): T? =
        preferences.getString(key, null)?.let { gson.fromJson<T>(it, type.type) }

    private fun write(key: String, value: Any?) =
        preferences.edit().putString(key, value?.let(gson::toJson)).apply()

    companion object {
        private const val KEY_GYMS = "gyms"
        private const val KEY_CALENDAR_ENABLED = "calendar_enabled"
        private const val KEY_CALENDAR_REMINDER = "calendar_reminder"
        private const val KEY_SELECTED_LOCATION = "selected_location"
        private const val KEY_GYM_INFO = "gym_info"
        private const val KEY_SUBSCRIBER_ID = "selected_location_subscriber_id"
        private const val KEY_SITE_SETTINGS = "site_settings"
        private const val KEY_LOCATIONS = "locations"
        private const val KEY_LEGACY_LOCATIONS = "legacy_locations"
        private const val KEY_LOCATION_ID = "location_id"
        private const val KEY_CREDENTIALS = "credentials"
        private const val KEY_SUBSCRIBER_CLIENT_ID = "subscriber_client_id"

        /** The app's credentials; they are app-wide, so any context (or none) reads the same ones. */
        @JvmStatic
        fun getInstance(context: Context?): CredentialsManager =
            CredentialsManager((context ?: com.weldaza.fma.Application.instance).applicationContext
                .getSharedPreferences("credentials", Context.MODE_PRIVATE))
    }
}
