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
    val address: String?,
    val studio: String?,
    val latitude: Double?,
    val longitude: Double?,
    val isFavorite: Boolean = false,
) {
    val id: Long
        get() = gymId
}
