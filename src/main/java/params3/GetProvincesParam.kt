/*
 * Request for the provinces of one country, with forceRefresh false by default.
 */
package params3

import app.model.CountryEntity

data class GetProvincesParam(
    val country: CountryEntity,
    val forceRefresh: Boolean = false
)
