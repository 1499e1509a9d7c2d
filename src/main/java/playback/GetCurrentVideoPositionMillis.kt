package playback

import com.google.android.exoplayer2.ExoPlayer

/** Where the player is in the current video, in milliseconds. */
class GetCurrentVideoPositionMillis(private val videoPlayer: ExoPlayer) {
    operator fun invoke(): Long = videoPlayer.currentPosition
}
