/*
 * Fetches a client's rank list from the profile source, using the ids and filters carried in the
 * param. A null param and a null fetch result both throw IllegalArgumentException with the same
 * message.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase
import app.profile.ClientProfileSource
import com.weldaza.fma.feature.profile.domain.ClientRank2
import params2.GetClientRanksParam

class GetClientRanks(
    private val clientRanksRepository: ClientProfileSource,
) : UseCase<GetClientRanksParam?, List<ClientRank2>> {
    override suspend fun invoke(param: GetClientRanksParam?): List<ClientRank2> {
        return requireNotNull(param) { "Missing required GetClientRanksParam param" }.let {
            // The details flag and status filter are passed through unchanged.
            requireNotNull(
                clientRanksRepository.fetchProfiles(
                    clientId = it.clientId,
                    siteId = it.siteId,
                    includeDetails = it.includeDetails,
                    status = it.status
                )
            ) { "Missing required GetClientRanksParam param" }
        }
    }
}
