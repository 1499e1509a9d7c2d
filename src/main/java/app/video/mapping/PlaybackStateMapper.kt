/*
 * Translates ExoPlayer's integer playback state and the playWhenReady flag into PlaybackState; for
 * example, STATE_READY with playWhenReady false gives Ready(false). Any integer outside the four
 * known states throws IllegalStateException.
 */
package app.video.mapping

import com.google.android.exoplayer2.Player.STATE_BUFFERING
import com.google.android.exoplayer2.Player.STATE_ENDED
import com.google.android.exoplayer2.Player.STATE_IDLE
import com.google.android.exoplayer2.Player.STATE_READY
import video.PlaybackState

internal fun toPlaybackState(playWhenReady: Boolean, playbackState: Int): PlaybackState =
    when (playbackState) {
        STATE_READY -> PlaybackState.Ready(playWhenReady)
        STATE_BUFFERING -> PlaybackState.Buffering(playWhenReady)
        STATE_ENDED -> PlaybackState.Ended(playWhenReady)
        STATE_IDLE -> PlaybackState.Idle(playWhenReady)
        else -> throw IllegalStateException("Unknown state $playbackState")
    }
