package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import video.VideoEntity

/** One video of the new-videos card: its title, thumbnail and length. */
class VideoThumbnailViewModel : ViewModel() {
    private val mutableVideo = MutableLiveData<VideoEntity>()
    val video: LiveData<VideoEntity> = mutableVideo
    private val mutableThumbnail = MutableLiveData<String>()

    fun setActivityItem(item: VideoEntity) {
        mutableVideo.value = item
        mutableThumbnail.value = item.imgUrl
    }

    /** The thumbnail image's address. */
    fun thumbnailState(): LiveData<String> = mutableThumbnail
}
