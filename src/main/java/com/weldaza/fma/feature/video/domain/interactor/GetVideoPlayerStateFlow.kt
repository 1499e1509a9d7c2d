package com.weldaza.fma.feature.video.domain.interactor

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import mapping.toPlaybackState
import model.FlowUseCase
import video.PlaybackState

internal class GetVideoPlayerStateFlow(
    private val videoPlayer: ExoPlayer,
) : FlowUseCase<Unit, PlaybackState> {
    override fun invoke(params: Unit?): Flow<PlaybackState> {
        return callbackFlow {
            trySend(
                videoPlayer.playWhenReady.toPlaybackState(videoPlayer.playbackState)
            )

            // Emits a new state whenever play-when-ready or the playback state changes
            val listener = object : Player.Listener {
                override fun onPlayWhenReadyChanged(
                    playWhenReady: Boolean,
                    reason: Int
                ) {
                    trySend(playWhenReady.toPlaybackState(videoPlayer.playbackState))
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    trySend(videoPlayer.playWhenReady.toPlaybackState(playbackState))
                }
            }

            videoPlayer.addListener(listener)

            awaitClose { videoPlayer.removeListener(listener) }
        }
    }
}
