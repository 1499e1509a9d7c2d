/*
 * Loads one video through GetVideoDetails and publishes the result as LiveData. loading goes true
 * when the flow starts and false on each value or on failure, while video receives one Success per
 * emitted entity or a single Error. The collection runs in viewModelScope and is cancelled when
 * the view model is cleared.
 */
package com.weldaza.fma.feature.video

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Resource2
import com.weldaza.fma.feature.video.domain.GetVideoDetails
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import video.VideoEntity

@StabilityInferred(parameters = 0)
class VideoDetailViewModel(
    private val getVideoDetails: GetVideoDetails
) : ViewModel() {

    private val videoSource = MutableLiveData<Resource2<VideoEntity>>()
    val video: LiveData<Resource2<VideoEntity>> = videoSource

    private val loadingSource = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingSource

    /**
     * postValue hands each value to the main thread; if several posts arrive before it runs, only
     * the latest reaches observers.
     */
    fun fetchVideoData(videoId: String) {
        getVideoDetails(videoId)
            .onStart {
                loadingSource.postValue(true)
            }
            .catch { error: Throwable ->
                loadingSource.postValue(false)
                // Because catch comes before onEach, it handles failures from getVideoDetails and
                // the start step, and the flow then completes.
                videoSource.postValue(
                    Resource2.Error(error)
                )
            }
            .onEach { video: VideoEntity ->
                loadingSource.postValue(false)
                videoSource.postValue(
                    Resource2.success(video)
                )
            }
            .launchIn(viewModelScope)
    }
}
