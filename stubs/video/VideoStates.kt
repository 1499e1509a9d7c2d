/*
 * Stand-in for the maker's video library domain (package `video`), which cannot be had: how far a video was watched
 * (as saved: Beginning, Middle, End; as read back: Unwatched, InProgress, Completed), the player's state and the
 * outcome of a reported playback event.
 */
package video

sealed class LastKnownVideoState {
    data class Beginning(val videoId: String) : LastKnownVideoState()
    data class Middle(val videoId: String, val position: Long) : LastKnownVideoState()
    data class End(val videoId: String) : LastKnownVideoState()

    data class Unwatched(val position: Long) : LastKnownVideoState()
    data class InProgress(val position: Long, val duration: Long) : LastKnownVideoState()
    data class Completed(val position: Long) : LastKnownVideoState()
}

sealed class PlaybackState(val playWhenReady: Boolean) {
    class Ready(playWhenReady: Boolean) : PlaybackState(playWhenReady)
    class Buffering(playWhenReady: Boolean) : PlaybackState(playWhenReady)
    class Ended(playWhenReady: Boolean) : PlaybackState(playWhenReady)
    class Idle(playWhenReady: Boolean) : PlaybackState(playWhenReady)

    val isPlaying: Boolean get() = this is Ready && playWhenReady

    override fun toString() = "${javaClass.simpleName}(playWhenReady=$playWhenReady)"
}

sealed class EventResult {
    object Ignored : EventResult()
    data class Error(val error: Throwable) : EventResult()
}

/** The studio whose video library the app shows. */
interface VirtualWellnessStudioSelectionService {
    suspend fun getSelectedStudioId(): Long
}
