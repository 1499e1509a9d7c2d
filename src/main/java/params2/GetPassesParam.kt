/*
 * Wraps the single required forceRefresh flag of a passes request.
 */
package params2

data class GetPassesParam(
    val forceRefresh: Boolean
)
