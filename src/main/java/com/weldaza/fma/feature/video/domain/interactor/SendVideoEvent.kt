/*
 * Sends a video play event through the repository and maps its EventResult to a Resource2. Ignored
 * becomes a success carrying the sent event, and Error becomes an error carrying its error.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.functional.Resource2
import com.mindbodyonline.videoplayer.domain.VideoPlayEventEntity
import app.model.UseCase
import video.EventResult
import video.VirtualWellnessRepository

class SendVideoEvent(private val virtualWellnessRepository: VirtualWellnessRepository) :
    UseCase<VideoPlayEventEntity, Resource2<VideoPlayEventEntity>> {

    override suspend fun invoke(params: VideoPlayEventEntity?): Resource2<VideoPlayEventEntity> {
        // A missing event or a missing repository result both end in the error below
        params?.let { event ->
            virtualWellnessRepository.sendEvent(event)?.let { result ->
                return when (result) {
                    EventResult.Ignored -> {
                        // The result carries no event of its own, so the input event is returned.
                        Resource2.success(event)
                    }

                    is EventResult.Error -> {
                        // Repository errors come back as a value, while only the null cases throw.
                        Resource2.error(result.error)
                    }
                }
            }
        }
        throw IllegalStateException("No event provided")
    }
}
