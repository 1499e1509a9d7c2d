/*
 * Requests a client's ranks at one site; defaults ask for details and active status.
 */
package params2

import com.mindbodyonline.fitmetrix.api.model.param.ClientRankStatusParam

public data class GetClientRanksParam(
    val clientId: String,
    val siteId: String,
    val includeDetails: Boolean = true,
    val status: ClientRankStatusParam = ClientRankStatusParam.Active,
)
