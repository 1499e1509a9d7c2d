package app.model

/**
 * One of the owner's studios (a gym of the branded app), as listed by the WAP server.
 */
data class Location3(
    val gymId: Long,
    val siteId: Long,
    val locationId: Long,
    val name: String,
    val country: String?,
    val state: String?,
    val city: String?,
    val address: String,
    val studio: String?,
    val latitude: Double,
    val longitude: Double,
    val isFavorite: Boolean = false,
) {
    val id: Long
        get() = gymId

    // How the quick picker lists it: its name over its address, starred when it is one of the user's favourites
    val title: String
        get() = name
    val subtitle: String
        get() = address
    val isSelected: Boolean
        get() = isFavorite
    val isPreferred: Boolean
        get() = isFavorite
}
