/*
 * Holds a mutable forceRefresh flag that starts false unless given.
 */
package params2

public data class GetUserSiteIdsParam(
    var forceRefresh: Boolean = false
)
