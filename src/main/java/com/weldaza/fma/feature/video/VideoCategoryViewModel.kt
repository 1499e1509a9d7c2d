/*
 * Loads one category's videos as a paged list and exposes the results to the screen through
 * LiveData. fetchVideos collects the interactor's flow in viewModelScope and publishes each
 * emission or error as a Resource, while loading-state callbacks feed separate streams for the
 * initial load and for further pages. reload asks another interactor to refresh the same category.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import model.Video
import app.video.params.ReloadRequest
import app.video.params.VideoCategoryInformationAndVideosPagedListParam
import com.weldaza.fma.core.functional.Resource
import com.weldaza.fma.feature.common.widget.recyclerview.PagedListState
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryInformationAndVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideosInCategory
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class VideoCategoryViewModel(
    private val categoryId: String,
    private val getCategoryAndVideos: GetCategoryInformationAndVideosPagedList,
    private val reloadVideosInCategory: ReloadVideosInCategory
) :
    ViewModel() {

    companion object

    private val mutableVideoResult = MutableLiveData<Resource<Video>>()
    val videoResult: LiveData<Resource<Video>> = mutableVideoResult
    private val mutableVideoList = MutableLiveData<PagedListState>()
    val videoList = mutableVideoList

    private val mutableReloadState = MutableLiveData<PagedListState>()
    val reloadState = mutableReloadState

    fun fetchVideos() {
        // Pages hold 10 items, and postValue lets the callbacks run on any thread. Because catch
        // comes before onEach, it handles only failures from the upstream flow, and each call
        // starts another collection that lasts until the ViewModel is cleared.
        getCategoryAndVideos(
            VideoCategoryInformationAndVideosPagedListParam(
                categoryId = categoryId,
                pageSize = 10,
                initialLoadingStateCallback = { mutableVideoList.postValue(it) },
                moreLoadingStateCallback = { mutableReloadState.postValue(it) },
                scope = viewModelScope
            )
        ).catch { mutableVideoResult.postValue(Resource.error(it)) }
            .onEach { mutableVideoResult.postValue(Resource.success(it)) }
            .launchIn(viewModelScope)
    }

    fun reload() {
        // Runs in viewModelScope, so the reload is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            reloadVideosInCategory.execute(
                ReloadRequest(categoryId)
            )
        }
    }
}
