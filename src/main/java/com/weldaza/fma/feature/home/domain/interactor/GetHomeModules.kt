/*
 * Emits home module lists for the selected gym. Each new gym id starts a fresh repository query,
 * and flatMapLatest cancels the previous one. A user id is passed only when the user is logged in
 * and selected identity info exists. A forced update asks for the remote source.
 */
package com.weldaza.fma.feature.home.domain.interactor

import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedUserIdentityInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import app.model.HomeModuleItem
import app.model.UseCase2
import app.repository.ClientSource
import app.repository.HomeModuleRepository
import app.update.ForceUpdateInfo

class GetHomeModules(
    private val getSelectedGymId: GetSelectedGymId,
    private val userLoginStatus: GetUserLoginStatus,
    private val getSelectedUserIdentityInfo: GetSelectedUserIdentityInfo,
    private val homeModuleRepository: HomeModuleRepository,
) : UseCase2<ForceUpdateInfo, List<HomeModuleItem>> {

    override fun invoke(param: ForceUpdateInfo?): Flow<List<HomeModuleItem>> {
        return getSelectedGymId().flatMapLatest { gymId ->
            val isLoggedIn = userLoginStatus.isUserLoggedIn()
            val userIdentityId = if (isLoggedIn) {
                getSelectedUserIdentityInfo()?.identityUserId
            } else null
            homeModuleRepository.fetchHomeModules(
                gymId = gymId,
                userId = userIdentityId,
                source = if (param != null && param.forceUpdate) ClientSource.Remote else null,
            )
        }
    }
}
