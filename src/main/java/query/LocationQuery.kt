package query

/**
 * The owner's studios to list: at most [limit], and only those whose name contains [filter] when it is set.
 */
data class LocationQuery(
    val ownerId: Int,
    val limit: Int = Int.MAX_VALUE,
    val filter: String? = null,
)
