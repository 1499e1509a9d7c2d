/*
 * Wraps the single required forceRefresh flag of a primary profile request.
 */
package params2

data class GetPrimaryConnectUserProfileParam(
    val forceRefresh: Boolean
)
