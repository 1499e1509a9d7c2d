package storage

import android.content.SharedPreferences

/**
 * Keeps the id of the studio (gym) the user chose; -1 when none is chosen.
 */
class GymIdStorage(
    private val preferences: SharedPreferences,
    private val key: String,
) {
    val selectedGymId: Long
        get() = preferences.getLong(key, -1L)

    fun save(gymId: Long) {
        preferences.edit().putLong(key, gymId).apply()
    }
}
