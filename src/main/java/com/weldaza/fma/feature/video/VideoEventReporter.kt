package com.weldaza.fma.feature.video

import com.weldaza.fma.core.functional.Resource
import com.mindbodyonline.videoplayer.domain.VideoPlayEventEntity
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

object VideoEventReporter : FlowCollector<Resource<VideoPlayEventEntity>> {

    override suspend fun emit(value: Resource<VideoPlayEventEntity>) {
        when (value) {
            is Resource.Success -> AppLogger.tag("VideoPlaybackEvents")
                .debug("Event reported successfully: ${value.data}")
            is Resource.Error -> AppLogger.tag("VideoPlaybackEvents")
                .error(value.throwable, "Failed to report event")
            else -> Unit
        }
    }
}
