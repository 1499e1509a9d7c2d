/*
 * Stand-in for the maker's video-player library (com.mindbodyonline.videoplayer), which cannot be had: one playback
 * event (play, stop, still watching) of a video at a position, as reported to the video API.
 */
package com.mindbodyonline.videoplayer.domain

import java.util.Date

data class VideoPlayEventEntity(
    val date: Date,
    val videoId: String,
    val positionSeconds: Int,
    val eventType: EventType,
) {
    enum class EventType { PLAY, STOP, STILL_WATCHING }
}
