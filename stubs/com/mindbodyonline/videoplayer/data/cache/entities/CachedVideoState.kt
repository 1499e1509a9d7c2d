/*
 * Stand-in for the maker's video-player library (com.mindbodyonline.videoplayer), which cannot be had: the stored
 * playback state of one video (how far the user watched it).
 */
package com.mindbodyonline.videoplayer.data.cache.entities

data class CachedVideoState(
    val videoId: String,
    val state: State,
    val position: Long,
    val duration: Long,
) {
    enum class State { UNWATCHED, IN_PROGRESS, COMPLETED }
}
