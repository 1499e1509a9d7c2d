package storage

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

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

    /** The stored id now and after each change. */
    fun observeSelectedGymId(): Flow<Long> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(selectedGymId)
        }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        send(selectedGymId)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()
}
