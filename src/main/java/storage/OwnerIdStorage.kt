package storage

import android.content.SharedPreferences

/**
 * Keeps the owner (brand) id handed to the app at launch; -1 when none was handed.
 */
class OwnerIdStorage(
    private val preferences: SharedPreferences,
    private val key: String,
) {
    var ownerId: Int
        get() = preferences.getInt(key, -1)
        set(value) {
            preferences.edit().putInt(key, value).apply()
        }
}
