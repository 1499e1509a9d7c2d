/*
 * Combines the player's play-when-ready flag and playback state into the app's playback state.
 */
package playback

import app.video.mapping.toPlaybackState
import com.google.android.exoplayer2.ExoPlayer
import video.PlaybackState

/** The player's state now. */
class GetPlaybackState(private val videoPlayer: ExoPlayer) {
    operator fun invoke(): PlaybackState = toPlaybackState(videoPlayer.playWhenReady, videoPlayer.playbackState)
}
