/*
 * Looks up the last known playback state of one video in the repository.
 */
package com.weldaza.fma.feature.video.domain.interactor

import app.model.UseCase
import app.video.params.LastKnownVideoStateParam
import video.LastKnownVideoState
import video.VirtualWellnessRepository

class GetLastKnownVideoState(private val virtualWellnessRepository: VirtualWellnessRepository) :
    UseCase<LastKnownVideoStateParam?, LastKnownVideoState> {

    /**
     * A null parameter throws IllegalArgumentException; otherwise the parameter's videoId drives
     * the lookup.
     */
    override suspend fun invoke(param: LastKnownVideoStateParam?): LastKnownVideoState = param?.run {
        virtualWellnessRepository.getLastKnownVideoState(videoId)
    } ?: throw IllegalArgumentException("Missing parameter")
}
