package com.weldaza.fma.feature.book.domain.interactor

import app.model.UseCase2
import app.params.GetAppStoreLinksParam
import com.weldaza.fma.core.data.remote.service.GymApi
import domain.AppStoreLinks
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import owner.GetOwnerIdUseCase

/** The branded app's store links, as the WAP server gives them for the owner. */
class GetAppStoreLinks(
    private val gymApi: GymApi,
    private val getOwnerId: GetOwnerIdUseCase,
) : UseCase2<GetAppStoreLinksParam, AppStoreLinks> {
    override fun invoke(param: GetAppStoreLinksParam?): Flow<AppStoreLinks> = flow {
        val links = gymApi.getAppLinks(getOwnerId().toInt()).data?.firstOrNull()
        emit(AppStoreLinks(links?.appleStore, links?.androidStore))
    }
}

/** The link a friend is invited with: the app's Android store page. */
fun AppStoreLinks.toInviteLink(): String? = androidStore
