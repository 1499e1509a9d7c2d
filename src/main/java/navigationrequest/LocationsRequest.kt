package navigationrequest

/**
 * A request for the owner's studios; see [query.LocationQuery].
 */
data class LocationsRequest(
    val maxLocationCount: Int? = null,
    val publicFilter: String? = null,
)
