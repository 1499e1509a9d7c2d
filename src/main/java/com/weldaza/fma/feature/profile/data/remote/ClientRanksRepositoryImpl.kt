/*
 * Fetches a client's ranks for a site from the progress tracking service and returns them
 * converted to the domain rank model.
 */
package com.weldaza.fma.feature.profile.data.remote

import com.weldaza.fma.feature.profile.domain.ClientRank2
import com.mindbodyonline.fitmetrix.api.model.param.ClientRankStatusParam
import profile.mapping.toDomainRank
import app.profile.ClientProfileSource
import tracking.ProgressTrackingService

class ClientRanksRepositoryImpl(
    private val progressTrackingService: ProgressTrackingService
) : ClientProfileSource {

    override suspend fun fetchProfiles(
        clientId: String,
        siteId: String,
        includeDetails: Boolean,
        status: ClientRankStatusParam?
    ): List<ClientRank2> {
        // The service takes siteId before clientId, the reverse of this method's own parameter
        // order.
        val ranks = progressTrackingService.getClientRanks(
            siteId,
            clientId,
            includeDetails,
            status
        ).body()
        // A missing body or missing rank list yields an empty list, never null.
        return ranks?.clientRanks?.map { it.toDomainRank() } ?: emptyList()
    }
}
