package com.weldaza.fma.feature.video.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import video.VideoEntity
import video.VirtualWellnessRepository

/** A video of the selected studio, as the video API has it now. */
class GetVideoDetails(private val virtualWellnessRepository: VirtualWellnessRepository) {
    operator fun invoke(videoId: String): Flow<VideoEntity> = flow { emit(virtualWellnessRepository.getVideo(videoId)) }
}
