/*
 * Turns a posted videos module into a list of thumbnail view models and routes every thumbnail's
 * state messages into one shared one-shot message stream. Each new videos value rebuilds the whole
 * list with fresh thumbnails. The loaded flag is a separate one-shot signal.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.fma.core.functional.OneShotMediatorLiveData
import com.weldaza.fma.core.functional.OneShotMutableLiveData
import app.mapper3.toActivityItem
import app.model.HomeModuleItem

class NewVideosViewModel : ViewModel() {

    private val mutableVideos = MutableLiveData<HomeModuleItem.Videos>()
    val videos: LiveData<HomeModuleItem.Videos> = mutableVideos
    /**
     * The mapping runs only while newVideos is observed, and every emission creates new thumbnails
     * and adds their message sources again.
     */
    val newVideos: LiveData<List<VideoThumbnailViewModel>> = videos.map { videos ->
        videos.items.map { item ->
            VideoThumbnailViewModel()
                .apply {
                    setActivityItem(item.toActivityItem())
                    // mutableMessage is declared further down, but this lambda only runs after
                    // construction, so the field is set by then.
                    mutableMessage.addSource(
                        thumbnailState()
                    ) { message ->
                        mutableMessage.value = message
                    }
                }
        }
    }

    private val mutableLoaded = OneShotMutableLiveData<Boolean>()
    val loaded: LiveData<Boolean> = mutableLoaded

    private val mutableMessage = OneShotMediatorLiveData<String>()
    val message: LiveData<String> = mutableMessage


    fun setVideos(entity: HomeModuleItem.Videos) {
        mutableVideos.postValue(entity)
    }

    fun markLoaded() {
        mutableLoaded.postValue(true)
    }
}
