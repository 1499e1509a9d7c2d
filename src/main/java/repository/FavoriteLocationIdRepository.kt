package repository

import android.content.SharedPreferences

/**
 * The studios (gym ids) the user marked as favourites, kept on the device in [preferences].
 */
class FavoriteLocationIdRepository(private val preferences: SharedPreferences) {
    val favoriteIds: Set<Long>
        get() = preferences.getStringSet(KEY, emptySet()).orEmpty().mapNotNull { it.toLongOrNull() }.toSet()

    fun addFavorites(locationIds: List<Long>) = save(favoriteIds + locationIds)

    fun removeFavorite(locationId: Long) = save(favoriteIds - locationId)

    private fun save(ids: Set<Long>) {
        preferences.edit().putStringSet(KEY, ids.map(Long::toString).toSet()).apply()
    }

    private companion object {
        const val KEY = "favorite_location_ids"
    }
}
