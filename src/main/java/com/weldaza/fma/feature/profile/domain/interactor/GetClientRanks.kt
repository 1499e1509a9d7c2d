package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase
import app.profile.ClientProfileSource
import com.weldaza.fma.feature.profile.domain.ClientRank
import params2.GetClientRanksParam

class GetClientRanks(
    private val clientRanksRepository: ClientProfileSource,
) : UseCase<GetClientRanksParam?, List<ClientRank>> {
    override suspend fun invoke(param: GetClientRanksParam?): List<ClientRank> {
        return requireNotNull(param) { "Missing required GetClientRanksParam param" }.let {
            requireNotNull(
                clientRanksRepository.fetchProfiles(
                    clientId = it.clientId,
                    siteId = it.siteId,
                    isIncludeDetails = it.isIncludeDetails,
                    status = it.status
                )
            ) { "Missing required GetClientRanksParam param" }
        }
    }
}
