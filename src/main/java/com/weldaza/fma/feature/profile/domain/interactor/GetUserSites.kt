/*
 * Exposes the user's sites as a Flow from the repository. Only a non-null param whose forceRefresh
 * is true requests NetworkWithSkipCache(false); a null param or a false flag passes null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.model.UseCase2 as FlowUseCase
import app.model.UserSite
import app.repository.ClientSource
import app.repository.UserSitesRepository
import kotlinx.coroutines.flow.Flow
import params2.GetUserSitesParam

class GetUserSites internal constructor(
    private val userSitesRepository: UserSitesRepository
) : FlowUseCase<GetUserSitesParam, List<UserSite>> {

    override fun invoke(param: GetUserSitesParam?): Flow<List<UserSite>> {
        return userSitesRepository.getUserSites(
            if (param?.forceRefresh == true) ClientSource.NetworkWithSkipCache(false) else null
        )
    }
}
