/*
 * Converts a cached playback record into LastKnownVideoState; only the in-progress case keeps
 * duration, the others carry just position. With no else branch, each State value needs its own
 * case.
 */
package app.video.mapping

import com.mindbodyonline.videoplayer.data.cache.entities.CachedVideoState
import video.LastKnownVideoState

internal fun CachedVideoState.toState(): LastKnownVideoState =
    when (state) {
        CachedVideoState.State.UNWATCHED -> LastKnownVideoState.Unwatched(position)
        CachedVideoState.State.IN_PROGRESS -> LastKnownVideoState.InProgress(position, duration)
        CachedVideoState.State.COMPLETED -> LastKnownVideoState.Completed(position)
    }
