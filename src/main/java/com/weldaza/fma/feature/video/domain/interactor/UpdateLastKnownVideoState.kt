package com.weldaza.fma.feature.video.domain.interactor

import app.model.UseCase
import app.video.params.LastKnownVideoStateParam
import video.LastKnownVideoState
import video.VirtualWellnessRepository

/**
 * Saves the last known playback state of a video in the virtual wellness repository.
 */
class UpdateLastKnownVideoState(
    private val virtualWellnessRepository: VirtualWellnessRepository,
) : UseCase<LastKnownVideoStateParam?, Unit> {
    companion object {}

    override suspend fun invoke(param: LastKnownVideoStateParam?) {
        param?.run {
            val state = when (videoPositionMillis) {
                in 0L..10_000L -> LastKnownVideoState.Beginning(videoId)
                // Position within the last five seconds of the video, or past its end
                in (videoDurationMillis - 5_000)..Int.MAX_VALUE -> LastKnownVideoState.End(videoId)
                else -> LastKnownVideoState.Middle(videoId, videoPositionMillis)
            }
            virtualWellnessRepository.updateLastKnownVideoState(state)
        }
    }
}
