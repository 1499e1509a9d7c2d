package navigationrequest

/**
 * Marks the studio [locationId] (a gym id) as a favourite of the user, or no longer one.
 */
data class FavoriteLocationRequest(
    val locationId: Long,
    val isFavorite: Boolean,
)
