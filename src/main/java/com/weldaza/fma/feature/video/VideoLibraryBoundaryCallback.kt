package com.weldaza.fma.feature.video

import androidx.paging.PagedList
import com.weldaza.fma.feature.common.widget.recyclerview.PagedListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import video.VideoCollection
import video.VirtualWellnessRepository
import videolibrary.VideoLibraryCallbackParams

/**
 * Loads the studio's categories page by page ([VideoLibraryCallbackParams.size] at a time) as the library's list
 * reaches its end, from the number of categories [collections] holds; the first page when the list is empty.
 */
class VideoLibraryBoundaryCallback(
    private val scope: CoroutineScope,
    private val repository: VirtualWellnessRepository,
    private val collections: Flow<List<VideoCollection>>,
    private val params: VideoLibraryCallbackParams,
) : PagedList.BoundaryCallback<VideoCollection>() {

    private val fetchingMore = MutableStateFlow<PagedListState?>(null)
    private val fetchingZero = MutableStateFlow<PagedListState?>(null)
    private val jobs = HashMap<MutableStateFlow<PagedListState?>, Job>() // one fetch at a time of each kind

    fun fetchingMoreStates(): Flow<PagedListState?> = fetchingMore

    fun fetchingZeroStates(): Flow<PagedListState?> = fetchingZero

    override fun onZeroItemsLoaded() = fetch(fetchingZero, PagedListState.FetchingZero)

    override fun onItemAtEndLoaded(itemAtEnd: VideoCollection) = fetch(fetchingMore, PagedListState.FetchingMore)

    private fun fetch(states: MutableStateFlow<PagedListState?>, fetching: PagedListState) {
        if (jobs[states]?.isActive == true) return
        jobs[states] = scope.launch {
            states.value = fetching
            states.value = try {
                repository.fetchVideoCollections(collections.first().size, params.size)
                PagedListState.Idle
            } catch (e: Exception) {
                PagedListState.ErrorState(e)
            }
        }
    }
}
