/*
 * Wraps the single required forceRefresh flag of a user sites request.
 */
package params2

public data class GetUserSitesParam(
    val forceRefresh: Boolean
)
