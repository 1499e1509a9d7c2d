/*
 * Logs the outcome of each video play-event report as a flow collector, writing the event data at
 * debug level on success and the error at error level on failure.
 */
package com.weldaza.fma.feature.video

import com.weldaza.fma.core.functional.Resource2
import com.mindbodyonline.videoplayer.domain.VideoPlayEventEntity
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

object VideoEventReporter : FlowCollector<Resource2<VideoPlayEventEntity>> {

    override suspend fun emit(value: Resource2<VideoPlayEventEntity>) {
        // Any Resource2 state other than Success or Error reaches the else branch and logs
        // nothing.
        when (value) {
            is Resource2.Success -> AppLogger.tag("VideoPlaybackEvents")
                .debug("Event reported successfully: ${value.data}")
            is Resource2.Error -> AppLogger.tag("VideoPlaybackEvents")
                .error(value.error, "Failed to report event")
            else -> Unit
        }
    }
}
