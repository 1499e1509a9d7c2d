/*
 * Turns a repository's video collections into a flow of paged lists, five items per page. A null
 * param throws as soon as invoke is called, before any flow exists. Each collection of the
 * returned flow gets a fresh data source factory and boundary callback from the repository. It
 * then starts forwarding the callback's fetching states to the param's callbacks in the param's
 * scope. Finally it re-emits every PagedList the builder produces.
 */
package com.weldaza.fma.feature.video.domain.interactor

import androidx.paging.PagedList
import com.weldaza.fma.feature.common.paging.FlowPagedListBuilder
import com.weldaza.fma.feature.video.VideoLibraryBoundaryCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.model.UseCase2
import app.video.params.GetVideoCollectionPagedListParam
import video.VideoCollection
import video.VirtualWellnessRepository
import videolibrary.VideoLibraryCallbackParams

class GetVideoCollectionPagedList(
    private val virtualWellnessRepository: VirtualWellnessRepository
) : UseCase2<GetVideoCollectionPagedListParam, PagedList<VideoCollection>> {
    /**
     * Placeholders are off, so each PagedList holds only items already loaded and its size grows
     * page by page.
     */
    private val pagingConfig = PagedList.Config.Builder()
        .setPageSize(PAGE_SIZE)
        .setEnablePlaceholders(false)
        .build()

    override operator fun invoke(
        param: GetVideoCollectionPagedListParam?
    ): Flow<PagedList<VideoCollection>> = param?.let { safeParam ->
        flow {
            val netStateListenerCleaner = virtualWellnessRepository.getVideoCollectionsFlow()
            val boundaryCallbackParams = VideoLibraryCallbackParams(size = PAGE_SIZE)
            val dataSourceFactory = virtualWellnessRepository.getVideoCollectionsFactory()
            // The boundary callback also gets the repository and the caller's scope, so its
            // fetches run in that scope.
            val boundaryCallback = VideoLibraryBoundaryCallback(
                safeParam.coroutineScope, virtualWellnessRepository,
                netStateListenerCleaner, boundaryCallbackParams
            )
            // These listeners run in the param's scope rather than in the collector's coroutine,
            // so they are not cancelled when collection stops. Null states are skipped.
            boundaryCallback.fetchingMoreStates().onEach {
                it?.run { safeParam.fetchingMoreCallback(it) }
            }.launchIn(safeParam.coroutineScope)

            boundaryCallback.fetchingZeroStates().onEach {
                it?.run { safeParam.fetchingZeroCallback(it) }
            }.launchIn(safeParam.coroutineScope)

            // The same boundary callback instance both feeds the builder and supplies the state
            // flows observed above.
            val flow = FlowPagedListBuilder(
                dataSourceFactory,
                pagingConfig,
                boundaryCallback = boundaryCallback
            ).build()

            // Suspends for as long as the builder's flow keeps emitting, after both state
            // listeners have been launched.
            emitAll(flow)
        }
    } ?: throw IllegalArgumentException("Missing GetVideoCollectionPagedListParam param value")

    companion object {
        private const val PAGE_SIZE = 5
    }
}
