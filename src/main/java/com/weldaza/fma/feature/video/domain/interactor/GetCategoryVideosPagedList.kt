/*
 * Turns a category request into a flow of paged video lists. The repository supplies request
 * parameters and a data source factory, and a boundary callback loads more items when the list
 * edge is reached. Its loading states are passed to the caller's callbacks within the caller's
 * scope.
 */
package com.weldaza.fma.feature.video.domain.interactor

import androidx.paging.PagedList
import app.model.UseCase2
import app.video.params.GetCategoryVideosPagedListParam
import com.weldaza.fma.feature.common.paging.FlowPagedListBuilder
import com.weldaza.fma.feature.video.domain.CategoryVideosBoundaryCallback
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import video.VideoEntity
import video.VirtualWellnessRepository

class GetCategoryVideosPagedList(private val virtualWellnessRepository: VirtualWellnessRepository) :
    UseCase2<GetCategoryVideosPagedListParam?, PagedList<VideoEntity>> {

    override fun invoke(param: GetCategoryVideosPagedListParam?): Flow<PagedList<VideoEntity>> = flow {
        // The flow is cold, so a null parameter throws only when the flow is collected, not when
        // invoke is called.
        if (param == null) {
            throw IllegalArgumentException()
        }
        // The first load and every later page use the same size, and no placeholders stand in for
        // unloaded rows.
        val config = PagedList.Config.Builder()
            .setPageSize(param.pageSize)
            .setInitialLoadSizeHint(param.pageSize)
            .setEnablePlaceholders(false)
            .build()

        val requestParams = virtualWellnessRepository.fetchVideos(param.category, pageSize = param.pageSize)
        val dataSourceFactory = virtualWellnessRepository.createDataSourceFactory(requestParams)
        val boundaryCallback = CategoryVideosBoundaryCallback(param.scope, virtualWellnessRepository, requestParams)

        // Forward the boundary callback's loading states to the caller's callbacks
        boundaryCallback.onItemAtEnd().consumeAsFlow().onEach { param.fetchingMoreCallback(it) }
            .launchIn(param.scope)

        // Both relays run in param.scope, so they can outlive this flow's collection until that
        // scope is cancelled.
        boundaryCallback.onZeroItemsLoadedStates().consumeAsFlow()
            .onEach { param.fetchingZeroCallback(it) }.launchIn(param.scope)

        // Each paged list built from the factory and boundary callback is passed downstream as it
        // arrives.
        FlowPagedListBuilder(dataSourceFactory, config, boundaryCallback = boundaryCallback)
            .build()
            .collect { emit(it) }
    }

}
