/*
 * Turns the selected location into a category query and that query into a paged list of video
 * collections for the screen. A location change runs through _newVideosFlow into categoryRequest,
 * and categoriesPagedList switches on each query; paging progress and errors go to uiState.
 * Nothing reaches categoryRequest until getCategoryRequest or reloadCategories starts the
 * collection job.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import com.weldaza.fma.feature.common.widget.recyclerview.PagedListState
import com.weldaza.fma.feature.location.domain.interactor.GetLocationFlow
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.video.domain.interactor.GetNewVideosCollection
import com.weldaza.fma.feature.video.domain.interactor.GetVideoCollectionPagedList
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideoCollection
import domain.LocationType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.video.params.GetVideoCollectionPagedListParam
import state.CategoryQuery
import video.VideoCollection

@OptIn(ExperimentalCoroutinesApi::class)
class VideoCategoriesViewModel(
    private val reloadVideoCollection: ReloadVideoCollection,
    private val getNewVideosCollection: GetNewVideosCollection,
    private val getVideoCollectionPagedList: GetVideoCollectionPagedList,
    getWapGlobalSettings: GetLocationFlow,
    getLocationMode: GetLocationMode,
    getSelectedLocation: GetSelectedLocation,
) : ViewModel() {

    /**
     * Holds the one running collection of _newVideosFlow, which is replaced on each restart.
     */
    private var collectJob: Job? = null

    /**
     * Repeats of the same location are dropped, and flatMapLatest cancels a pending fetch when the
     * location changes, so only the newest location's query reaches categoryRequest. The onEach
     * lambda reads categoryRequest only once collection has started, after construction, so
     * declaring that field later is harmless.
     */
    private val _newVideosFlow = getSelectedLocation()
        .distinctUntilChanged()
        .flatMapLatest { getNewVideosCollection(Unit) }
        .onEach { categoryRequest.value = it }

    private val mutableUiState = MutableLiveData<PagedListState>()
    val uiState: LiveData<PagedListState> = mutableUiState

    private val categoryRequest = MutableLiveData<CategoryQuery>()

    /**
     * Each new query swaps the LiveData source, so the previous paged list stops feeding
     * observers.
     */
    val categoriesPagedList: LiveData<PagedList<VideoCollection>> =
        categoryRequest.switchMap {
            // An idle query yields no paged list
            if (it is CategoryQuery.Idle) {
                emptyFlow()
            } else {
                // postValue lets the paging callbacks report their progress from any thread.
                getVideoCollectionPagedList(
                    GetVideoCollectionPagedListParam(
                        coroutineScope = viewModelScope,
                        fetchingMoreCallback = { mutableUiState.postValue(PagedListState.FetchingMore) },
                        fetchingZeroCallback = { mutableUiState.postValue(PagedListState.FetchingZero) }
                    )
                ).catch {
                    // A failed load ends this list's flow, and the error becomes the UI state
                    // instead of propagating to the collector.
                    mutableUiState.postValue(PagedListState.ErrorState(it))
                }
            }.asLiveData(viewModelScope.coroutineContext)
        }

    /**
     * For example, a Default location in multi-location mode shows the picker, while
     * single-location mode hides it whatever the location type. No value appears until both flows
     * have emitted at least once.
     */
    val locationPickerVisibilityState = combine(
        getWapGlobalSettings(),
        getLocationMode()
    ) { location, locationMode ->
        location.type == LocationType.Default && !locationMode.isSingleLocation
    }.asLiveData(viewModelScope.coroutineContext)

    private fun startCollecting() {
        // Cancelling first keeps a single collector, since two collectors would each write
        // categoryRequest for every location change.
        collectJob?.cancel()
        collectJob = _newVideosFlow.launchIn(viewModelScope)
    }

    /**
     * Each call begins a fresh collection as a side effect, besides returning the query LiveData.
     */
    fun getCategoryRequest(): LiveData<CategoryQuery> {
        startCollecting()
        return categoryRequest
    }

    fun reloadCategories() {
        viewModelScope.launch {
            // The reload finishes before collection restarts, so the new query follows the
            // reloaded data.
            reloadVideoCollection()
            startCollecting()
        }
    }
}
