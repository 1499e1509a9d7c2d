package com.weldaza.fma.feature.video.domain

import androidx.paging.PagedList
import com.weldaza.fma.feature.common.widget.recyclerview.PagedListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import video.VideoEntity
import video.VirtualWellnessRepository
import videolibrary.VideoRequestParams

/**
 * Fetches a category's next page of videos when its list reaches its end, until a page comes back empty or short (the
 * category's last), and its first page when the list is empty; the states of each are sent on [onItemAtEnd] and
 * [onZeroItemsLoadedStates].
 */
class CategoryVideosBoundaryCallback(
    private val scope: CoroutineScope,
    private val repository: VirtualWellnessRepository,
    private var requestParams: VideoRequestParams,
) : PagedList.BoundaryCallback<VideoEntity>() {

    private val itemAtEndStates = Channel<PagedListState>(Channel.CONFLATED)
    private val zeroItemsStates = Channel<PagedListState>(Channel.CONFLATED)
    private val jobs = HashMap<Channel<PagedListState>, Job>() // one fetch at a time of each kind
    private var lastPageLoaded = false

    fun onItemAtEnd(): ReceiveChannel<PagedListState> = itemAtEndStates

    fun onZeroItemsLoadedStates(): ReceiveChannel<PagedListState> = zeroItemsStates

    override fun onZeroItemsLoaded() = fetch(zeroItemsStates, requestParams.copy(offset = 0))

    override fun onItemAtEndLoaded(itemAtEnd: VideoEntity) {
        if (!lastPageLoaded) fetch(itemAtEndStates, requestParams.nextPage())
    }

    private fun fetch(states: Channel<PagedListState>, page: VideoRequestParams) {
        if (jobs[states]?.isActive == true) return
        jobs[states] = scope.launch {
            states.trySend(PagedListState.Loading)
            val state = try {
                val fetched = repository.fetchVideos(page)
                if (fetched > 0) requestParams = page
                lastPageLoaded = fetched < page.pageSize
                PagedListState.Idle
            } catch (e: Exception) {
                PagedListState.ErrorState(e)
            }
            states.trySend(state)
        }
    }
}
