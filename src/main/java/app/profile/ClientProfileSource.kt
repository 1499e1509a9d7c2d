/*
 * Declares a suspending source of ClientRank2 profiles for a client and site, with a details flag
 * and an optional status parameter.
 */
package app.profile

import com.weldaza.fma.feature.profile.domain.ClientRank2
import com.mindbodyonline.fitmetrix.api.model.param.ClientRankStatusParam

interface ClientProfileSource {
    suspend fun fetchProfiles(
        clientId: String,
        siteId: String,
        includeDetails: Boolean,
        status: ClientRankStatusParam?,
    ): List<ClientRank2>
}
