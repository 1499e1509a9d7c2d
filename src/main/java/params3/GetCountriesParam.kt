/*
 * Request for countries; forceRefresh defaults to false when callers leave it out.
 */
package params3

data class GetCountriesParam(val forceRefresh: Boolean = false)
